/*
 * Lets other objects follow this activity's lifecycle: they register through addObserver, and each
 * of onStart, onStop and onDestroy first runs the platform's own handling, then calls the matching
 * adapter hook on every registered observer, passing this activity along.
 */
package com.zalrovik.quotesonmypic.belnotix.simplecropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its observers when it shows, hides and goes away, so that work tied to
 * it (such as a progress dialog) can follow.
 */
public class TaskObserver extends Activity {
    /**
     * Observers are called in the order they were added; addObserver keeps each one at most once,
     * judged by equals.
     */
    private final ArrayList<TaskObserverAdapter> observers = new ArrayList<>();

    public void addObserver(TaskObserverAdapter observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(TaskObserverAdapter observer) {
        observers.remove(observer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Iterates over a copy, so an observer may remove itself or add another from inside its
        // callback without a ConcurrentModificationException.
        for (TaskObserverAdapter observer : new ArrayList<>(observers)) observer.onShow(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (TaskObserverAdapter observer : new ArrayList<>(observers)) observer.onHide(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (TaskObserverAdapter observer : new ArrayList<>(observers)) observer.onDismiss(this);
    }

    /**
     * Every hook has an empty body, so an observer overrides only the events it needs.
     */
    public static class TaskObserverAdapter {
        public void onShow(TaskObserver observable) {
        }

        public void onHide(TaskObserver observable) {
        }

        public void onDismiss(TaskObserver observable) {
        }
    }
}

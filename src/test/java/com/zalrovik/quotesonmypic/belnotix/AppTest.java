/*
 * Checks that the app-open ad flag is set when the app comes back to the foreground, and not on
 * the first launch. Robolectric drives a LightDarkThemesActivity through stop and restart. setUp
 * resets the shared test state and installs the process lifecycle owner. It then removes from the
 * process-wide lifecycle registry every observer except the current application, so that only this
 * test's application reacts to foreground events.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The process owner is static: it still holds the apps of earlier tests
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // LifecycleRegistry offers no way to list its observers, so the private observer map is
        // read by reflection.
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        // The observers are gathered first and removed afterwards, so the map is never changed
        // while it is being walked.
        List<LifecycleObserver> earlier = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> observer : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(registry)) {
            // The comparison is by identity: only this test's application object is kept as an
            // observer.
            if (observer.getKey() != RuntimeEnvironment.getApplication()) earlier.add(observer.getKey());
        }
        for (LifecycleObserver observer : earlier) registry.removeObserver(observer);
    }

    @Test
    public void theAppOpenAdShowsWhenTheAppComesBackToTheForeground() {
        ActivityController<LightDarkThemesActivity> screen = Robolectric.buildActivity(LightDarkThemesActivity.class).setup();
        // Work posted during startup runs here, so the assertion sees the state after launch, when
        // the flag must still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashScreen.adsReady);

        screen.pause().stop();
        // ProcessLifecycleOwner reports a stop only after a short delay, so the clock is moved one
        // second past it. Without this, the restart would not count as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashScreen.adsReady);
    }
}

/*
 * Every method has an empty default body, so an implementer overrides only the outcome it handles,
 * and the others are quietly ignored.
 */
package common;

/**
 * Hears how a remote config fetch ended. Each caller overrides the pair it listens to: the splash
 * onConfigFetched and onConfigUnavailable, the festival screen onConfigLoaded and onConfigFailed.
 */
public interface ConfigCallback {
    default void onConfigFetched(String data) {
    }

    default void onConfigUnavailable() {
    }

    default void onConfigLoaded(String data) {
    }

    default void onConfigFailed() {
    }
}

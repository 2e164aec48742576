/*
 * Unlike ConfigCallback, both methods are abstract, so every implementer must handle success and
 * failure.
 */
package common;

/** Hears the value a remote config fetch brought, or that it failed. */
public interface RemoteConfigCallback {
    void onSuccess(String data);

    void onFailure();
}

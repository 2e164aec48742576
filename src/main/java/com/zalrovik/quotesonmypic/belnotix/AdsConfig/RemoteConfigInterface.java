/*
 * A callback interface with one method, for reporting that remote config data was received
 * successfully.
 */
package com.zalrovik.quotesonmypic.belnotix.AdsConfig;

public interface RemoteConfigInterface {
    void getSuccessRemoteConfigData();
}

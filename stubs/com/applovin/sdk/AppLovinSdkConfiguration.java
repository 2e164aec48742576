// Stand-in for the AppLovin SDK: only what the app names.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

// Stand-in for the AppLovin SDK: its settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setTestAdsEnabled(boolean enabled) {
    }
}

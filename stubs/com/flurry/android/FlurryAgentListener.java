// Stand-in for Flurry analytics' session listener: the real SDK is not on a public registry.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}

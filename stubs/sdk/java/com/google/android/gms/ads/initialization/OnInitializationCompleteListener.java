// Stand-in for Google Mobile Ads (play-services-ads) interface of the same name.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

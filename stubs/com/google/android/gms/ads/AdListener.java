// Stand-in for Google Mobile Ads (legacy AdListener): the events of an ad; every method is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdLoaded() {}
    public void onAdClosed() {}
}

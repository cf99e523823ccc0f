package com.example.fastcharging;

/** The full-screen ad held across screens; emptied when the app restarts. */
public final class SingletonStateHolder {
    public static final SingletonStateHolder instance = new SingletonStateHolder();
    private volatile Object fullScreenAd;

    private SingletonStateHolder() {
    }

    public static SingletonStateHolder getInstance() { return instance; }

    public static SingletonStateHolder get() { return instance; }

    public Object load() { return fullScreenAd; }

    public Object getFullScreenAd() { return fullScreenAd; }

    public void setFullScreenAd(Object ad) { fullScreenAd = ad; }

    public void setValue(Object ad) { fullScreenAd = ad; }

    public void set(Object ad) { fullScreenAd = ad; }

    public void setInstance(Object ad) { fullScreenAd = ad; }
}

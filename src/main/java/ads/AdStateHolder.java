package ads;

/** The full-screen ad kept for the next screen; emptied when the app restarts. */
public final class AdStateHolder {
    public static final AdStateHolder instance = new AdStateHolder();
    private volatile Object fullScreenAd;

    private AdStateHolder() {
    }

    public static AdStateHolder getInstance() { return instance; }

    public Object getFullScreenAd() { return fullScreenAd; }

    public void setFullScreenAd(Object ad) { fullScreenAd = ad; }

    public void setValue(Object ad) { fullScreenAd = ad; }

    public void set(Object ad) { fullScreenAd = ad; }
}

/*
 * Lets a dialog tell its host to close it or to continue normally.
 */
package app.data;

public interface DialogCallback {
    void closeTheDialog();
    void runNormalFlow(boolean useInterstitial);
}

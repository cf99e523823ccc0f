/*
 * Opens the "URL" extra in a WebView with JavaScript on. A loading dialog shows until a page
 * finishes, and a load error brings up a retry panel. A toolbar title extra of exactly "game"
 * turns on game mode, which uses a custom back icon and, at the end of page history, an exit
 * dialog that offers AmezGameActivity or the splash screen. Outside game mode an action bar with
 * an up arrow is shown, back at history end goes straight to SplashScreen, and remote config
 * decides in the background whether to load an interstitial. setUpToolbar sets fromGame, so it
 * must run before the ad loading it controls.
 */
package com.simplemobiletools.filemanager.pro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.AnalyticsHelper;
import app.data.LoadingDialog;
import com.example.resources.InterstitialLoaderKt;
import com.example.resources.CoroutineThread;
import com.example.resources.RemoteConfigUtils;
import com.example.resources.ThemeUtils;

import java.util.Objects;

public class NotificationWVActivity extends AppCompatActivity {
    public static final String TOOLBAR_TITLE_EXTRA = "toolbar_title";
    /**
     * True only when the toolbar title extra equals "game"; it gates both ad loading and the exit
     * flow.
     */
    private boolean fromGame;
    public WebView webView;
    /**
     * Null means no loading dialog is tracked; showDialog creates one only in that state.
     */
    private LoadingDialog mAppProgressDialog;

    private void dismissDialog() {
        // The field is cleared only when a dismissal actually happens here.
        if (mAppProgressDialog != null && mAppProgressDialog.isShowing() && ThemeUtils.instance.isActivityAlive(this)) {
            mAppProgressDialog.dismiss();
            mAppProgressDialog = null;
        }
    }

    private void loadInterstitialAdForWVNotification() {
        // Game mode never loads the interstitial.
        if (!fromGame) {


            // Both remote config values are read in doInBackground and kept in this anonymous
            // object's fields until onPostExecute uses them.
            new CoroutineThread() {
                private String notificationAdId;
                private boolean adsEnabledForWeb;

                @Override
                public void doInBackground() {
                    adsEnabledForWeb = RemoteConfigUtils.instance.isInterstitialAdsEnabledForWeb(NotificationWVActivity.this);
                    notificationAdId = RemoteConfigUtils.instance.getNotificationAdId(NotificationWVActivity.this);
                }

                @Override
                public void onPostExecute() {
                    // The activity may have been destroyed while the remote config values were
                    // being read.
                    if (ThemeUtils.instance.isActivityAlive(NotificationWVActivity.this)) {
                        if (adsEnabledForWeb) {
                            InterstitialLoaderKt.loadInterstitialAd(NotificationWVActivity.this, notificationAdId, null);
                            Log.d("noti_tag", notificationAdId + " onPostExecute: " + adsEnabledForWeb);
                        }
                    }


                }
            }.executeForActivityLifeCycle(this);


        }

    }

    private void setUpToolbar() {

        ImageView backIcon = (ImageView) findViewById(R.id.img_back);
        Intent intent = getIntent();
        String title = intent.getStringExtra(TOOLBAR_TITLE_EXTRA);
        // A null, empty or different title leaves fromGame false.
        if (!TextUtils.isEmpty(title) && Objects.equals(title, "game")) {
            fromGame = true;
        }
        Log.d("exit_tag", "fromGame: " + fromGame);
        if (fromGame) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } else {
            // Non-game mode shows the toolbar container, hides the custom back icon and blanks the
            // title.
            findViewById(R.id.tolbar_wv).setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }


    }

    private void showDialog() {
        // Nothing is done if a dialog already exists or the activity is no longer alive.
        if (mAppProgressDialog != null || !ThemeUtils.instance.isActivityAlive(this)) {

        } else {
            mAppProgressDialog = new LoadingDialog(this);
            mAppProgressDialog.setCancelable(true);
            mAppProgressDialog.setCanceledOnTouchOutside(false);
            mAppProgressDialog.show();
        }
    }

    /**
     * Offers to go back to the game or to the splash screen. It is built only while the activity
     * is alive.
     */
    private void showGameExitDialog() {
        if (!ThemeUtils.instance.isActivityAlive(this)) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_game, null);
            builder.setView(dialogView);
            Dialog mAlertDialog = builder.create();
            if (mAlertDialog.getWindow() != null) {
                mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialogView.findViewById(R.id.tv_positive_exit_game).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NotificationWVActivity.this, AmezGameActivity.class);
                    intent.putExtra("FROM_NOTIFICATION", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            // Returning true for every key keeps all keys from reaching the dialog's default
            // handling; back dismisses it and opens the splash screen.
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        startSplashScreen();
                    }
                    return true;
                }
            });

            dialogView.findViewById(R.id.tv_negative_exit_game).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSplashScreen();
                }
            });
            mAlertDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * The FROM_NOTIFICATION extra is passed along, and the task is cleared so this screen cannot
     * be returned to.
     */
    private void startSplashScreen() {
        Intent intent = new Intent(NotificationWVActivity.this, SplashScreen.class);
        intent.putExtra("FROM_NOTIFICATION", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The page history is used up first; leaving the screen happens only when the WebView
        // cannot go back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (fromGame) {
                showGameExitDialog();
            } else {
                startSplashScreen();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_wv);
        View retry_layout = findViewById(R.id.layout_retry);
        TextView retry_btn = findViewById(R.id.btn_retry);

        setUpToolbar();

        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");


        // Each retry reloads the same captured URL and runs the ad loading again, so repeated
        // retries can request repeated interstitials.
        retry_btn.setOnClickListener(v -> {
            retry_layout.setVisibility(View.GONE);
            // webView is assigned further down; the lambda reads the field only when tapped, after
            // onCreate has finished.
            webView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            loadInterstitialAdForWVNotification();
        });

        webView = (WebView) findViewById(R.id.webViewN);


        // The loading dialog is shown before the first load and removed by onPageFinished.
        showDialog();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error swaps the WebView for the retry panel; the loading dialog is left to
                // onPageFinished.
                retry_layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                // The field is nulled even when dismissDialog skipped the dismissal, so showDialog
                // can create a new dialog later.
                mAppProgressDialog = null;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // With no URL nothing loads, and the loading dialog stays until the user cancels it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }


        AnalyticsHelper.logEventWithParam(getApplicationContext(), "NOTIFICATION_MANAGER", "NOTIF_KEY", "WEBVIEW", false);


        loadInterstitialAdForWVNotification();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same history-then-exit logic as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}

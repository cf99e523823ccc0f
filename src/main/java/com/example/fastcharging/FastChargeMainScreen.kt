/*
 * Shows the battery level on a circular animation, then lets the user run an "optimize" action
 * that lowers brightness, turns off auto-rotate, Wi-Fi and Bluetooth and requests garbage
 * collection, while four views fade out one after another. onCreate reads the battery level, loads
 * the banner area and enables the button after two seconds. A tap first makes sure the app may
 * write system settings, and the isOptimizing flag lets the work run once. loadBannerAd fills a
 * cross-promotion banner from a fetched app item, then loads a network banner whose result
 * callback swaps it in after a configured delay. The nested listener and target classes keep a
 * reference to the activity and change its views when animations or image loads finish.
 */
package com.example.fastcharging

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import app.data.AnalyticsHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import com.example.resources.RoundCornerImageView
import com.example.resources.ThemeUtils
import com.next.gen.sdk.loadAdBannerAd
import com.ixrovel.crosspromotion.RetrofitUtils
import com.ixrovel.crosspromotion.retrofit.AppDataResponse
import databinding.ActivityFastChargingBinding
import filemanager.files.fileexplorer.android.folder.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FastChargeMainScreen : AppCompatActivity() {

    /**
     * Inflated on first access in onCreate; the nested listeners and BannerImageTarget reach the
     * views through this same binding on their activity reference.
     */
    private val binding by lazy { ActivityFastChargingBinding.inflate(layoutInflater) }

    /**
     * Passed to startActivityForResult for the write-settings page; onActivityResult only calls
     * super, so the result is not read and the next tap checks canWrite again.
     */
    private var requestCode = 6900
    /**
     * Set true by the first optimizing tap and never reset here, so once showDoneState re-enables
     * the button, a tap takes the else branch and leaves the screen.
     */
    var isOptimizing=false
    private var bannerView: AdView?=null
    /**
     * Fetched from AdConfig only while empty, then reused on later loadBannerAd calls.
     */
    private var adUnitId:String?=null
    /**
     * The cross-promotion item fetched in loadBannerAd; null skips the custom banner, and both
     * click handlers read it.
     */
    var appInfoData: AppDataResponse.AppDataItem? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setStatusBarColor(this)
        super.onCreate(savedInstanceState)
        val view = binding.root
        setContentView(view)

        // Plays until enableOptimizeButton pauses it two seconds later.
        binding.circularProgressBar.playAnimation()

        // 10 is passed through unchanged as the screenType argument of loadAdBannerAd.
        loadBannerAd(10)

        Handler(Looper.getMainLooper()).postDelayed({
            enableOptimizeButton()
        }, 2000)

        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything, so there is nothing to unregister.
        val batteryStatus: Intent? = registerReceiver(null, batteryFilter)

        val batteryPct: Float? = batteryStatus?.let { intent ->
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // The product is integer math and the division is float, e.g. level 183 and scale 400
            // give 18300 / 400f = 45.75.
            level * 100 / scale.toFloat()
        }




        // The percentage is truncated and shown as Lottie's 0..1 progress, e.g. 45.7 becomes 0.45; a
        // null percentage gives 0.
        binding.circularProgressBar.progress = (batteryPct?.toInt() ?: 0) / 100f



        binding.batteryperecntage.text="${batteryPct?.toInt()}%"



        binding.backBtn.setOnClickListener {
            onBackClick(it)
        }

        // Both the optimizing run and, after it, leaving the screen go through this one listener.
        binding.optimizeBtn.setOnClickListener {
            onOptimizeClick(it)

        }

    }


    private fun onBackClick(view: View){
        onBackPressed()
    }
    private fun onOptimizeClick(view: View){
        // Read once so the Bluetooth branch below can compare it with Android 11 (R).
        val apiVersion = Build.VERSION.SDK_INT
        // Without write-settings access the tap opens the system page that grants it, and the
        // next tap optimizes.
        if (Settings.System.canWrite(this)) {
            if (!isOptimizing) {
                isOptimizing = true
                binding.optimizeBtn.text = "Optimizing..."
                binding.optimizeBtn.isEnabled = false
                binding.optimizeBtn.isClickable = false

                // Read now and handed to releaseInterstitialAd two seconds later.
                val mInterstitialAd: Any? = SingletonStateHolder.instance.fullScreenAd


                // Each of the four views slides right by its own height and fades over 400, 800,
                // 1200 and 1600 ms, and its listener makes it INVISIBLE when its fade ends so it
                // stays hidden.
                binding.ivAnimation.animate()
                    .translationX(binding.ivAnimation.getHeight().toFloat())
                    .alpha(0.0f).setDuration(400)
                    .setListener(HideFirstViewListener(this))

                binding.innnerRing.animate()
                    .translationX(binding.innnerRing.getHeight().toFloat())
                    .alpha(0.0f).setDuration(800)
                    .setListener(HideSecondViewListener(this))

                binding.imageTop.animate()
                    .translationX(binding.imageTop.getHeight().toFloat())
                    .alpha(0.0f).setDuration(1200
                    )
                    .setListener(HideThirdViewListener(this))

                binding.imageBottom.animate()
                    .translationX(binding.imageBottom.getHeight().toFloat())
                    .alpha(0.0f).setDuration(1600)
                    .setListener(HideFourthViewListener(this))

                // 1600 ms matches the longest fade, so "Done" appears as the last view disappears.
                Handler(Looper.getMainLooper()).postDelayed({
                    showDoneState()
                }, 1600)

                // Allowed because canWrite was checked above; 20 is on the 0 to 255 brightness
                // scale.
                Settings.System.putInt(
                    this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, /*brightness value*/
                    20 /*can be a value ranging from 0-255*/
                )

                /**
                 * Wifi
                 */

                val wifiManager =
                    applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiManager.isWifiEnabled = false

                /**
                 * Turn Bluetooth off
                 */
                val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                // Is bluetooth turned on?
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled) {
                    // Above R means Android 12 or later, where BLUETOOTH_CONNECT is a runtime
                    // permission. Without it this tap only requests it and Bluetooth stays on, and
                    // because isOptimizing is already true a later tap leaves the screen instead
                    // of retrying.
                    if (apiVersion > Build.VERSION_CODES.R) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                            != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                                123
                            )
                        } else {
                            mBluetoothAdapter.disable()
                        }
                    } else {
                        mBluetoothAdapter.disable()
                    }
                }


                /**
                 * Auto Rotate
                 */
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Together with the portrait lock above, this turns off system-wide auto-rotate;
                // like brightness it relies on the canWrite check.
                Settings.System.putInt(
                    this.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0
                )


                /**
                 * Memory Cleaning
                 */
                System.runFinalization()
                // These calls only ask the runtime to collect; they return whether or not memory
                // is freed.
                Runtime.getRuntime().gc()
                System.gc()



                Handler(Looper.getMainLooper()).postDelayed({
                    releaseInterstitialAd(mInterstitialAd)
                }, 2000)
            } else {
                onBackPressed()
            }
        } else {
            // The "package:" URI opens the write-settings page for this app itself.
            startActivityForResult(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")), requestCode)
        }
    }




    /**
     * Reached 1600 ms after an optimizing tap; with isOptimizing still true, tapping "Done" goes
     * back.
     */
    private fun showDoneState(){

        binding.imageBottomTick.visibility=View.VISIBLE
        binding.optimizeBtn.text = "Done"
        binding.optimizeBtn.isEnabled = true
        binding.optimizeBtn.isClickable = true
    }

    private fun releaseInterstitialAd(interstitialAd: Any?) {
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup of this activity goes through the context returned by
        // ThemeUtils.wrapContext.
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }



    /**
     * Runs once, two seconds after onCreate, from the handler posted there.
     */
    private fun enableOptimizeButton(){
        binding.circularProgressBar.pauseAnimation()
        binding.optimizeBtn.isEnabled = true
        binding.optimizeBtn.isClickable = true
        // Switches to the enabled background along with the enabled state.
        binding.optimizeBtn.setBackgroundResource(R.drawable.optimize_btn_bg)
    }

    fun loadBannerAd(screenType: Int) {

        lifecycleScope.launch {

            // Only the remote-config read runs on the IO dispatcher; the rest of the coroutine
            // runs on the lifecycleScope main thread and touches views directly. When ads are off,
            // it returns before any banner is loaded.
            val adsEnable = withContext(Dispatchers.IO) { RemoteConfigUtils.isAdsEnabled(this@FastChargeMainScreen) }
            if (adsEnable.not()) {
                binding.singleDefaultTextView.visibility = View.GONE
                return@launch
            }

            // A null item skips the whole custom-banner block, but the network banner below still
            // loads.
            appInfoData=RetrofitUtils.getAppItem()

            appInfoData?.let {

                // The custom banner is visible while the network container stays hidden until
                // onAdResult swaps them.
                binding.privateSafeBannerAdView.visibility=View.GONE
                binding.nativeAdsBanner.root.visibility=View.VISIBLE
                AnalyticsHelper.logEventWithParam(this@FastChargeMainScreen,"CP_BannerAd_shown","coming_from","clean_master",false)


                if(appInfoData?.bannerImageUrl!=null)
                    // Only a non-empty URL shows the image banner and hides the custom icon;
                    // otherwise both keep their layout state.
                    if(!TextUtils.isEmpty(appInfoData?.bannerImageUrl)){

                binding.nativeAdsBanner.bannerAd.visibility=View.VISIBLE
                binding.nativeAdsBanner.appIconCustom.visibility=View.GONE

                // The 0.1f thumbnail loads a tenth-size copy first; BannerImageTarget puts the
                // bitmap in bannerAd or, on failure, hides it and shows appIconCustom.
                Glide.with(this@FastChargeMainScreen).asBitmap().load(appInfoData?.bannerImageUrl).thumbnail(0.1f).into(BannerImageTarget(this@FastChargeMainScreen))

                binding.nativeAdsBanner.bannerAd.setOnClickListener { view ->
                    onAppBannerClick(view)
                }
            }

            binding.nativeAdsBanner.appIcon.let{
               Glide.with(it).load(appInfoData?.iconUrl).placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder).thumbnail(0.1f).into(it)
            }
            try {
            // A color that fails to parse, or a background that is not a GradientDrawable, lands
            // in the empty catch and keeps the default look.
            if(!TextUtils.isEmpty(appInfoData?.buttonColor)){
                var buttonBackground = binding.nativeAdsBanner.thumbUpBtn.background as GradientDrawable
                buttonBackground.setColor(Color.parseColor(appInfoData?.buttonColor))
            }
        } catch (e: Exception) {

        }


        if(appInfoData?.gradientColors!=null){
            // The string is split on "/", e.g. "#FF0000/#0000FF" gives two colors. A single color
            // is parsed but not drawn, because a gradient needs at least two. A parse error
            // skips the gradient and keeps the default background.
            try {
            val application_rgb_sep=  appInfoData?.gradientColors?.split("/")!!
            if(application_rgb_sep.isNotEmpty()){
               val colorsint=IntArray(application_rgb_sep.size)

               application_rgb_sep.forEachIndexed {i,color ->
                   colorsint[i]=Color.parseColor(color)
               }

                if(application_rgb_sep.size>=2) {
                    val gradientBackgroundTest = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colorsint
                    )

                    gradientBackgroundTest.gradientType =
                        GradientDrawable.LINEAR_GRADIENT

           // Looked up by id instead of through the binding and cast to a nullable type, so a
           // missing view just skips the drawable.
           val imageView = findViewById<View>(R.id.banner_gradient_view) as RoundCornerImageView?
                    imageView?.setImageDrawable(gradientBackgroundTest)

                }
            }
            } catch (e: Exception) {

            }
        }


                // A null item name gives an empty name.
                binding.nativeAdsBanner.appName.text=appInfoData?.appName ?:""

                if(appInfoData?.appDetail!=null)
                    if(!TextUtils.isEmpty(appInfoData?.appDetail)){
                binding.nativeAdsBanner.bodyTextView.text = appInfoData?.appDetail ?: ""}

                if(appInfoData?.gradientColors!=null)
                    TextUtils.isEmpty(appInfoData?.gradientColors)

                // appIconCustom is the view shown when the banner image is absent or fails to
                // load, and it opens the item's URL.
                binding.nativeAdsBanner.appIconCustom.setOnClickListener { view ->
                    onAppDetailsClick(view)
                }
            }


            // TextUtils.isEmpty treats null and "" alike, so the id is fetched until one is
            // stored.
            if(TextUtils.isEmpty(adUnitId)) {

                adUnitId = AdConfig.getBannerInSessionAdId()
            }
            bannerView = loadAdBannerAd(adUnitId ?: "", screenType, ::onAdResult)
            // Clearing first keeps a repeated call from stacking a second banner in the container.
            binding.privateSafeBannerAdView.removeAllViews()
            binding.privateSafeBannerAdView.addView(bannerView)


        }

    }

    /**
     * A null appUrl becomes an empty URI; when no activity can open it the method returns before
     * logging, so a click is logged only after the view was opened.
     */
    private fun onAppDetailsClick(view: View) {
        val appUrl= appInfoData?.appUrl ?: ""
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            try {
                startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                return
            }
        AnalyticsHelper.logEventWithParam(this,"CP_BannerAd_clicked","APP_NAME",appInfoData?.appName ?:"",false)

    }

    private fun onAppBannerClick(view: View) {
        // Unlike onAppDetailsClick, this logs the click before trying to open the URL.
        AnalyticsHelper.logEventWithParam(this,"CP_BannerAd_clicked","APP_NAME",appInfoData?.appName ?:"",false)
        // The listener that calls this is attached only inside appInfoData?.let, so the item was
        // non-null when the listener was set.
        val uri = Uri.parse(appInfoData!!.appUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
        }

    }

    /**
     * A null result means no ad loaded, and the custom banner stays on screen.
     */
    private fun onAdResult(result: BannerAd?){
        //if we get the ad then show on container
        if (result != null) {
            var adtime= RemoteConfigUtils.getHomeAdDisplayTime(this@FastChargeMainScreen)
            // Delays under 100 ms become 0, e.g. 50 shows the ad at once, while 3000 waits three
            // seconds.
            if(adtime<100)
                adtime=0

            // Posts to the looper of the thread that delivers the callback, so that thread must
            // have one, as the main thread does.
            Handler(Looper.myLooper()!!).postDelayed({
                binding.privateSafeBannerAdView.visibility=View.VISIBLE
                binding.nativeAdsBanner.root.visibility=View.GONE
            },adtime)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Each listener holds the activity until its animation ends.
     */
    class HideFirstViewListener(private val fastChargingA: FastChargeMainScreen) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fastChargingA.binding.ivAnimation.visibility = View.INVISIBLE
        }
    }



    class HideSecondViewListener(private val fastChargingA: FastChargeMainScreen) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fastChargingA.binding.innnerRing.visibility = View.INVISIBLE
        }
    }


    class HideThirdViewListener(private val fastChargingA: FastChargeMainScreen) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fastChargingA.binding.imageTop.visibility = View.INVISIBLE
        }
    }


    class HideFourthViewListener(private val fastChargingA: FastChargeMainScreen) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fastChargingA.binding.imageBottom.visibility = View.INVISIBLE
        }
    }



    /**
     * Loaded into the custom banner by loadBannerAd; onLoadCleared leaves the last bitmap in the
     * view.
     */
    class BannerImageTarget(private val fastCharingA: FastChargeMainScreen): CustomTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            fastCharingA.binding.nativeAdsBanner.bannerAd.setImageBitmap(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            fastCharingA.binding.nativeAdsBanner.bannerAd.visibility=View.GONE
            fastCharingA.binding.nativeAdsBanner.appIconCustom.visibility=View.VISIBLE
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }

}

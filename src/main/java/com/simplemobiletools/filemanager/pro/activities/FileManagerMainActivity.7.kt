package com.simplemobiletools.filemanager.pro.activities

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import appdata.Analytics
import app.data.HomeAdDialog
import app.data.PdfRendererHolder
import com.bumptech.glide.Glide
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RoundCornerImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ThemeUtils
import app.docs.hide
import app.docs.show
import com.simplemobiletools.filemanager.pro.CallbacksFromFragmentToMainActivity
import com.simplemobiletools.filemanager.pro.GroupVideoPhotoAsyncTask
import com.simplemobiletools.filemanager.pro.InActiveUserWorker
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.ItemsListViewPagerFragment
import com.simplemobiletools.filemanager.pro.MoreItemsList
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.StatusSaverBottomSheetBinding
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import hooks.ActivityHook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileManagerMainActivity : BaseParentActivityFileManager(), CallbackMeFrag, CallbacksFromFragmentToMainActivity,
    GroupVideoPhotoAsyncTask.RecentFetchAsyncCompleteListener, MoreItemsList, ActivityListener, ActivityEventListener,
    ActivityHook, CommonsCallback, CoroutineScope {
    private var itemsListViewPagerFragment: ItemsListViewPagerFragment? = null

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Clears the held PDF renderer before the list is reopened or refreshed.
            PdfRendererHolder.getInstance().setRenderer(null)
            // Outside the Documents and PDF Reader screens, reopens the last browsed path; with an
            // empty path list it falls back to refreshing the PDFs.
            if (pathText != "Documents" && pathList.size > 0 && pathText != "PDF Reader") {
                itemsListFragtment?.openPath(pathList.last())
            } else {
                itemsListViewPagerFragment?.refreshPdfs()
            }
            updateDatabase(true)
        }
    }

/**
 * Marks completion only on RESULT_OK, but the rate-us check runs for every result.
 */
private val settingBurgerLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { result ->
    if (result.resultCode == RESULT_OK) {
        markPrimaryActionCompleted()
    }

    checkExitHighUsageFeatureAd {
        com.example.resources.Rateus_layer_filemanager.showRateUs(this)
    }

}

    /**
     * Same rule as above: completion on RESULT_OK only, rate-us check always.
     */
    private val scandocActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            markPrimaryActionCompleted()
        }

        checkExitHighUsageFeatureAd {
            com.example.resources.Rateus_layer_filemanager.showRateUs(this)
        }

    }

private var itemsListFragtment:ItemsListFragment?=null
private var pathList:ArrayList<String> = arrayListOf()
private var pathText:String=""
private var statusCount=0
private var businessStatusCount=0
private var statusBottomSheetView: StatusSaverBottomSheetBinding? = null
private var dialogStatusSaver: BottomSheetDialog?= null
private var isBottomSheetHiding = false
private var isBottomMoreExpanded = false
private var bannerVisibilityBeforeSheetExpand: Int? = null
private var bottomSheetAnim: ValueAnimator? = null

private fun scheduleInactiveWorkerWorker() {
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            // A non-positive interval means no inactive-user work is scheduled.
            val delayHours = withContext(Dispatchers.IO) { notIntervalTime(this@FileManagerMainActivity) }
            if (delayHours <= 0) return@launch

            val now = System.currentTimeMillis()
            // With delayHours = 24, the first run is overridden to 24 hours from now instead of
            // running immediately.
            val initial = now + java.util.concurrent.TimeUnit.HOURS.toMillis(delayHours)

            val req = PeriodicWorkRequestBuilder<InActiveUserWorker>(delayHours, java.util.concurrent.TimeUnit.HOURS)
                .setNextScheduleTimeOverride(initial)
                .build()

            // The unique name with UPDATE replaces any existing request, so repeated calls never
            // queue duplicates.
            WorkManager.getInstance(applicationContext)
                .enqueueUniquePeriodicWork("InActiveUserWorker", ExistingPeriodicWorkPolicy.UPDATE, req)
        } catch (_: Throwable) { }
    }
}

/**
 * Read once from the launch intent; a missing intent or extra means ads are shown.
 */
private val showAd by lazy {
    var showAd = true
    intent?.let {
        showAd = it.getBooleanExtra("AD_SHOW", true)
    }

    showAd
}

/**
 * Only the first hide records the prior visibility, so repeated hides cannot overwrite it with
 * GONE. Show restores it only if a value was saved, and banner ads resume only if the container
 * was VISIBLE before.
 */
internal fun setBannerHiddenForExpandedSheet(hidden: Boolean) {
    val container = ad_container_homescreen ?: return
    if (hidden) {
        if (bannerVisibilityBeforeSheetExpand == null) {
            bannerVisibilityBeforeSheetExpand = container.visibility
        }
        showBannerAd = false
        container.visibility = View.GONE
    } else {
        bannerVisibilityBeforeSheetExpand?.let { previous ->
            bannerVisibilityBeforeSheetExpand = null
            showBannerAd = previous == View.VISIBLE
            container.visibility = previous
        }
    }
}

internal fun slideBottomSheetIn() {
    val sheet = binding.bottomnavigation.root
    // Returns early only when the sheet is fully shown and idle; a call during a hide or a running
    // animation falls through and reverses it.
    if (sheet.visibility == View.VISIBLE && !isBottomSheetHiding && bottomSheetAnim?.isRunning != true) return
    isBottomSheetHiding = false
    animateBottomSheetHeight(show = true)
}

internal fun slideBottomSheetOut() {
    val sheet = binding.bottomnavigation.root
    // A sheet that is not VISIBLE (including INVISIBLE) is forced to GONE at once, with no
    // animation.
    if (sheet.visibility != View.VISIBLE) {
        sheet.visibility = View.GONE
        return
    }
    // Prevents a second hide from restarting while one is already in progress.
    if (isBottomSheetHiding) return
    isBottomSheetHiding = true
    animateBottomSheetHeight(show = false)
}

/**
 * Restores WRAP_CONTENT height, final visibility and clears the hiding flag; on hide it also
 * collapses the "more" layer and resets its icon.
 */
private fun settleBottomSheet(show: Boolean) {
    val sheet = binding.bottomnavigation.root
    val lp = sheet.layoutParams ?: return
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    sheet.layoutParams = lp
    sheet.visibility = if (show) View.VISIBLE else View.GONE
    isBottomSheetHiding = false
    if (!show) {
        isBottomMoreExpanded = false
        binding.bottomnavigation.bottomMoreImg.setImageDrawable(
            getDrawable(R.drawable.ic_sheet_more)
        )
        binding.bottomnavigation.firstlayerBtmsheet.hide()
    }
}

private var backgroundPlayService: CommonBackgroundPlayService? = null

/**
 * Zero or negative counts hide the badge.
 */
private fun setbusinessSavedStatusCount() {
    if (businessStatusCount>0){
        statusBottomSheetView?.tgStatusCount?.show()
        statusBottomSheetView?.tgStatusCount?.setText(businessStatusCount.toString())
    }else{
        statusBottomSheetView?.tgStatusCount?.hide()
    }}
private fun setSavedStatusCount() {

    if (statusCount>0){
        statusBottomSheetView?.tvStatusCount?.show()
        statusBottomSheetView?.tvStatusCount?.setText(statusCount.toString())
}else{

    statusBottomSheetView?.tvStatusCount?.hide()
}}

private fun showStatusSaverDialog() {
    dialogStatusSaver?.show()
}

private fun setVIdeoTupleVIsibilty() {
    try {
        Log.d("play_background", "setVIdeoTupleVIsibilty: "+backgroundPlayService)
        // Does nothing when no service is bound; any exception is ignored.
        backgroundPlayService?.let { bgService ->


            onVideoChanged(bgService.currentVideo(),false)
        }}
    catch (e:Exception){

    }
}


private fun showCPAdDialog(adData: HomeAdDialog){
   // Builds the dialog only while the activity is alive.
   if( ThemeUtils.isActivityAlive(this)) {
       val builder = AlertDialog.Builder(this)
       val inflater = this.layoutInflater
       val dialogLayout = inflater.inflate(R.layout.home_ad_dialog, null)

       builder.setView(dialogLayout)

       val alertDialog = builder.create()
       alertDialog.window?.setBackgroundDrawable(
           resources?.let { ResourcesCompat.getDrawable(it, com.beldarex.hiderx.R.drawable.C, null) })


       // Both strings must be "value/label" with at least one slash, or index 1 below throws;
       // "a/b" splits into "a" and "b". installsSplit holds the rating parts and s1Split the
       // install parts.
       val installsSplit: List<String> = adData.rating.split("/")
       val s1Split: List<String> = adData.installs.split("/")

       val subtitle = dialogLayout.findViewById<TextView>(R.id.ad_sub_title)
       dialogLayout.findViewById<TextView>(R.id.text_ad)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.ad_installs)
           ?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.ad_rating)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.home_ad_title)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.rate_text)?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<TextView>(R.id.downloads_text)
           ?.setTextColor(adData.textColor.toColorInt())
       subtitle?.setTextColor(adData.textColor.toColorInt())
       dialogLayout.findViewById<View>(R.id.separation)
           ?.setBackgroundColor(adData.textColor.toColorInt())


       dialogLayout.findViewById<TextView>(R.id.home_ad_title)?.text = adData.title
       subtitle?.text = adData.subtitle
       dialogLayout.findViewById<TextView>(R.id.ad_installs)?.text = s1Split[0]
       dialogLayout.findViewById<TextView>(R.id.ad_rating)?.text = installsSplit[0]
       dialogLayout.findViewById<TextView>(R.id.downloads_text)?.text = s1Split[1]
       dialogLayout.findViewById<TextView>(R.id.rate_text)?.text = installsSplit[1]

       val bannerImage = dialogLayout.findViewById<ImageView>(R.id.big_image)
       bannerImage?.let { it1 -> Glide.with(this).load(adData.bannerImageUrl).into(it1) }


       // With no icon URL the icon is hidden and the subtitle shown; the Glide load below still
       // runs.
       if (adData.iconUrl.isNullOrEmpty()) {
           dialogLayout.findViewById<ImageView>(R.id.ad_icon_img)?.visibility =View.GONE
           subtitle?.visibility=View.VISIBLE
       }
       dialogLayout.findViewById<ImageView>(R.id.ad_icon_img)?.let {
           Glide.with(this).load(adData.iconUrl).into(
               it
           )

       }
       // split always returns at least one element, so a single colour passes this check but only
       // two or more build a gradient. Every entry must parse with Color.parseColor, e.g.
       // "#FF0000/#0000FF" gives red at the top fading to blue.
       val list: List<String> = adData.backgroundColors.split("/")
       if (list.isNotEmpty()) {
           val colors = IntArray(list.size)
           for (i in list.indices) {
               colors[i] = Color.parseColor(list[i])
           }
           if (list.size >= 2) {
               val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
               // Sets the type of layer that defines the drawable
               // It can be GradientDrawable.RADIAL_GRADIENT or GradientDrawable.SWEEP_GRADIENT
               gd.gradientType = GradientDrawable.LINEAR_GRADIENT


               dialogLayout.findViewById<RoundCornerImageView>(R.id.ad_layout_background)
                   ?.setImageDrawable(gd)
           }
       }

       // The layout must give ad_bottom a GradientDrawable background; if the view is missing or
       // has another background, this non-null cast throws.
       val drawable = dialogLayout.findViewById<RelativeLayout>(R.id.ad_bottom)?.background as GradientDrawable
       drawable.setColor(adData.buttonColor.toColorInt())

       dialogLayout.findViewById<RelativeLayout>(R.id.ad_bottom)?.setOnClickListener {

           try {
               Analytics.logEventWithParam(
                   this,
                   "Home_screen_CP_Ad_clicked",
                   "clicked",
                   "clicked",
                   false
               )
               // Any failure to open the URL is ignored, and the dialog is still dismissed.
               startActivity(
                   Intent(
                       Intent.ACTION_VIEW,
                       Uri.parse(adData.url)
                   )
               )
           } catch (ignored: java.lang.Exception) {
           }
           alertDialog.dismiss()
       }
       alertDialog.show()
   }
}

}

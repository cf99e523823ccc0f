/*
 * Decides when to ask the user for a rating and shows either a custom five-star dialog or the Play
 * in-app review flow. showRateUsLayer advances a stored call count on an IO coroutine. When the
 * count matches a remote-configured index, it calls requestInAppReview or requestRateUs; otherwise
 * it may show an offer dialog driven by a second counter. showRateUsDialogue builds the dialog,
 * plays its intro animation and wires each star to a stage method that writes ratingStage and
 * restyles the views. The rate button then reads that stage, and the RateCounter value under
 * not_really records declines and ends prompts once it reaches 2.
 */
package com.example.resources

import app.data.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.example.resources.feedback.NewFeedbackActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.next.gen.sdk.FirstAdPremiumDialog
import premium.PremiumChecker
import common.RateCounter
import java.util.Date
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds only the star rating of one dialog. All views and handlers live in the companion, and the
 * handlers receive this instance so they can read or write its ratingStage.
 */
class Rateus_layer_filemanager(private val activity: Activity) {
    // Selected star count; 0 until a star is tapped
    private var ratingStage = 0

    /**
     * Builds and shows the rating dialog for the given activity parameter, which shadows the
     * constructor property. Views are looked up once here and handed to the companion handlers
     * through the click lambdas.
     */
    fun showRateUsDialogue(activity: Activity?) {
        // Nothing is built while FirstAdPremiumDialog is on screen or AdConfig reports a recent
        // display, so this dialog does not open over it.
        if (FirstAdPremiumDialog.isDialogShowing() || AdConfig.isRecentlyShown()) {
            return
        }
        val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.layout_rate_us, null)
        val dialog = AlertDialog.Builder(activity!!)
        dialog.setView(dialogView)
        val rateUsDialogue = dialog.create()
        // Clear the visibility flag when the dialog goes away.
        rateUsDialogue.setOnDismissListener { onRateDialogDismissed(it) }

        // Set before show and cleared only by the dismiss listener, so isRateUsDialogVisible and
        // the lambda registered in the companion init see true for as long as the dialog exists.
        dialogVisible = true

        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        rateUsDialogue.window!!.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        rateUsDialogue.setContentView(dialogView)
        rateUsDialogue.show()

        // Outside taps are ignored, so the dialog closes through its close button or the button
        // handlers.
        rateUsDialogue.setCanceledOnTouchOutside(false)


        // Dismiss button
        val closeButton = dialogView.findViewById<ImageView>(R.id.btn_close)
        // Dismissing here triggers the dismiss listener, which resets dialogVisible.
        closeButton?.setOnClickListener { dismissDialog(rateUsDialogue, it) }
        val imageHeader = dialogView.findViewById<ImageView>(R.id.image_header)
        val txtHeading = dialogView.findViewById<TextView>(R.id.txt_heading)
        val txtTitle = dialogView.findViewById<TextView>(R.id.txt_title)
        val star1 = dialogView.findViewById<ImageView>(R.id.star1)
        val star2 = dialogView.findViewById<ImageView>(R.id.star2)
        val star3 = dialogView.findViewById<ImageView>(R.id.star3)
        val star4 = dialogView.findViewById<ImageView>(R.id.star4)
        val star5 = dialogView.findViewById<ImageView>(R.id.star5)
        val starLayout = dialogView.findViewById<LinearLayout>(R.id.star_layout)
        val lotteAnimation = dialogView.findViewById<LottieAnimationView>(R.id.lottie_animation)
        val rateAnimation = dialogView.findViewById<LottieAnimationView>(R.id.rate_animation)
        val notReallyBtn = dialogView.findViewById<View>(R.id.not_really)
        val rateUsBtn = dialogView.findViewById<View>(R.id.rate_good)
        // Not really either just closes the dialog or routes to feedback, depending on the stored
        // decline count; see onNotReallyClicked.
        notReallyBtn.setOnClickListener {
            onNotReallyClicked(activity, rateUsDialogue, it)
        }

        // rate_good only swaps the visible sub-layout to the good-rating view and does not change
        // ratingStage.
        rateUsBtn.setOnClickListener {
            onGoodRatingClicked(dialogView, activity, it)
        }

        // A one-element array acts as a mutable box shared with StarAnimationTask, so each timer
        // tick sees the value the previous tick advanced.
        val counter = intArrayOf(0)
        // Fades from full to half opacity over 400 ms, and the same animation object is restarted
        // on each star in turn.
        val anim: AlphaAnimation = AlphaAnimation(1f, 0.5f)
        anim.setDuration(400)
        val task: StarAnimationTask = StarAnimationTask(activity, counter, star1, anim, star2, star3, star4, star5)
        val timer = Timer()
        // Fires at once and then every 300 ms. The tick at 0 ms only advances the counter, and
        // stars 1 to 5 fade at 300, 600, 900, 1200 and 1500 ms, which is before the star row is
        // hidden at 1800 ms.
        timer.schedule(task, Date(), 300)
        // Handler() binds to the looper of the thread that creates it, so both delayed steps run
        // on the thread that called this method.
        val handler: Handler = Handler()
        // At 1800 ms the star row is hidden and the Lottie stars animation plays in its place. At
        // 2800 ms the row fades back in from half opacity and the Lottie view is hidden again.
        handler.postDelayed({ showLottieAnimation(lotteAnimation, starLayout) }, 1800)
        handler.postDelayed({ showStarLayoutAnimated(starLayout, lotteAnimation) }, 2800)

        // Looked up on the dialog rather than on dialogView. This works because show() has already
        // installed the content view.
        val rateButton = rateUsDialogue.findViewById<Button>(R.id.btn_rate)
        // btn_not_really is a different view from not_really above: the stage methods only hide
        // it, and no click handler is set on it here.
        val notReallyButton = rateUsDialogue.findViewById<Button>(R.id.btn_not_really)

        // This animation stays visible until a star is tapped, since every stage method sets it to
        // GONE.
        rateAnimation.setAnimation(R.raw.rate_animation)
        rateAnimation.playAnimation()

        // Each star tap sets ratingStage to its own number and redraws all five stars, so tapping
        // a lower star after a higher one lowers the rating.
        star1.setOnClickListener {
            resetToStageOne(
                this,
                rateButton,
                activity,
                notReallyButton,
                imageHeader,
                txtTitle,
                star1,
                star2,
                star3,
                star4,
                star5,
                txtHeading,
                rateAnimation,
                it
            )
        }


        star2.setOnClickListener {

            showRatingStageTwo(
                this,
                notReallyButton,
                rateButton,
                imageHeader,
                activity,
                star1,
                star2,
                star3,
                star4,
                star5,
                txtHeading,
                rateAnimation,
                txtTitle,
                it
            )
        }


        star3.setOnClickListener {
            showRatingStageThree(
                notReallyButton,
                rateButton,
                imageHeader,
                activity,
                star1,
                star2,
                star3,
                star4,
                star5,
                this,
                txtHeading,
                rateAnimation,
                txtTitle,
                it
            )
        }


        star4.setOnClickListener {
            showRatingStageFour(
                rateButton,
                activity,
                notReallyButton,
                imageHeader,
                star1,
                star2,
                star3,
                star4,
                star5,
                this,
                txtHeading,
                rateAnimation,
                txtTitle,
                it
            )
        }


        star5.setOnClickListener {
            showRatingStageFive(
                notReallyButton,
                rateButton,
                imageHeader,
                star1,
                star2,
                star3,
                star4,
                star5,
                this,
                txtHeading,
                activity,
                rateAnimation,
                txtTitle,
                it
            )
        }


        // The rate button reads ratingStage at tap time. Stage 0 does nothing, stages 1 to 4 open
        // the feedback screen and stage 5 opens the store listing.
        rateButton!!.setOnClickListener {
            onFeedbackButtonClick(this, activity, rateUsDialogue, it)
        }







        // Showing is attempted again only while the activity is not finishing, because a dialog
        // cannot be shown on a finishing activity.
        if (!activity.isFinishing) {
            rateUsDialogue.show()
        }
    }

    /**
     * Everything here is static, and dialogVisible is one flag for the whole process rather than
     * one per instance.
     */
    companion object {
        private var dialogVisible = false

        /**
         * Runs once when the companion is initialized. It gives FirstAdPremiumDialog a lambda that
         * reads dialogVisible on each call rather than capturing its current value, and
         * runCatching swallows any failure of the registration.
         */
        init {
            runCatching {
                FirstAdPremiumDialog.setEligibilityCheck { dialogVisible }
            }
        }

        /**
         * Target of the dismiss listener; it resets the flag however the dialog was closed.
         */
        private fun onRateDialogDismissed(@Suppress("UNUSED_PARAMETER") di: DialogInterface?) {
            dialogVisible = false
        }

        private val FEEDBACK_EMAIL = "support@mail.example"

        /**
         * Used by the close button; the tapped view is ignored.
         */
        private fun dismissDialog(rateUsDialogue: AlertDialog, view: View) {
            rateUsDialogue.dismiss()
        }

        /**
         * Two-star state: the first two stars are lit, with the second header image, the
         * low-rating heading and title shared with stage 1, and the feedback label on the rate
         * button.
         */
        private fun showRatingStageTwo(
            rateusLayer: Rateus_layer_filemanager,
            notReallyBtn: Button?,
            rateButton: Button?,
            imageHeader: ImageView,
            activity: Activity,
            star1: ImageView,
            star2: ImageView,
            star3: ImageView,
            star4: ImageView,
            star5: ImageView,
            txtHeading: TextView,
            rateAnimation: LottieAnimationView,
            txtTitle: TextView,
            view: View
        ) {
            rateusLayer.ratingStage = 2
            // In every stage, choosing a star hides the not-really button and shows the rate
            // button.
            notReallyBtn?.visibility = View.GONE
            rateButton?.visibility = View.VISIBLE
            imageHeader.visibility = View.VISIBLE
            rateButton!!.text = activity.getString(R.string.feedback_button)
            star1.setImageResource(R.drawable.ic_star_selected) // Two stars lit
            star2.setImageResource(R.drawable.ic_star_selected)
            star3.setImageResource(R.drawable.ic_star)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)
            txtHeading.visibility = View.VISIBLE
            txtHeading.text = activity.resources.getString(R.string.heading_low_rating)
            imageHeader.setImageResource(R.drawable.img_rating_2)
            rateAnimation.visibility = View.GONE
            txtTitle.setText(R.string.title_low_rating)
        }

        /**
         * Gives callers outside the companion the private support address constant.
         */
        fun getFeedbackEmailAddress(): String = FEEDBACK_EMAIL

        /**
         * Returns true only when the active network reports a Wi-Fi, cellular or Ethernet
         * transport. A null context, no active network, missing capabilities or any exception all
         * give false. Only the transport type is checked, not whether the connection actually
         * reaches the internet.
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            if (context == null) return false
            return try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        ?: return false
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } catch (_: Exception) {
                false
            }
        }

        fun isRateUsDialogVisible(): Boolean = dialogVisible

        /**
         * This is a linear scan, so unlike the binarySearch used for the rate-us indices it does
         * not need sorted input.
         */
        fun containsInt(array: IntArray, target: Int): Boolean =
            array.any { it == target }

        /**
         * Parse comma-separated values from a RC string into an IntArray.
         *
         * Entries that do not parse as integers are skipped; any failure returns an
         * empty array rather than throwing.
         *
         * @param str Comma-separated string of integers, or null / blank.
         * @return IntArray with parsed integers. Never throws.
         */
        fun parseIntArray(str: String?): IntArray {
            return try {
                if (str.isNullOrBlank()) return intArrayOf()
                // Example: "2, x,10 " splits into 2, x and 10, drops x, and yields [2, 10].
                str.split(",")
                    .map { it.trim() }
                    .mapNotNull { it.toIntOrNull() }
                    .toIntArray()
            } catch (_: Throwable) {
                intArrayOf()
            }
        }

        /**
         * Updates the rate-us and offer counters and shows the review flow, the rate-us
         * dialog or the offer dialog when a counter reaches a configured value.
         */
        fun showRateUsLayer(
            activity: AppCompatActivity,
        ) {
            // All gates are checked on the calling thread before any counter moves. If one fails,
            // neither the rate-us count nor the offer count advances on this call.
            if (isNetworkAvailable(activity) && !FirstAdPremiumDialog.isDialogShowing() &&
                !isRateUsDialogVisible() && !AdConfig.isRecentlyShown()
            ) {
                val key = "RATE_US_CALL_COUNT_NEW"
                // The work is tied to the activity lifecycle and is cancelled if the activity is
                // destroyed. runCatching below swallows any exception and leaves the counters as
                // far as they got.
                activity.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        runCatching {
                            // Null or empty indices give a cap of 0 and no match, so only the
                            // offer path can act.
                            val rateUsIndices: Array<Int?>? = RemoteConfigUtils.getRateUsIndex(activity)
                            val counter = StoragePaths.getIntPref(activity, key, 0)
                            val updatedCount = counter + 1
                            // not_really holds 0 if the user never declined and 1 after one
                            // decline. It becomes 2 after a second decline or once the store
                            // listing is opened, and 2 blocks further rate prompts here. A failed
                            // read counts as 0.
                            val rateUsAllowed = runCatching {
                                RateCounter.getLong("not_really", 0L)
                            }.getOrElse { 0L }
                            // The cap is the last configured index plus 5, or 0 when there is no
                            // usable last entry.
                            val rateUsValue: Int = if (rateUsIndices != null && !rateUsIndices.isEmpty() &&
                                rateUsIndices[rateUsIndices.size - 1] != null
                            ) {
                                rateUsIndices[rateUsIndices.size - 1]!! + 5
                            } else {
                                0
                            }
                            // The count is stored only while it is below the cap. With indices [3,
                            // 10] the cap is 15: stored values climb to 14 and stop, after which
                            // updatedCount is always 15, matches no index and never prompts again.
                            // With a cap of 0 nothing is stored and updatedCount stays 1.
                            if (rateUsValue > updatedCount) {
                                StoragePaths.putIntPref(activity, key, updatedCount)
                            }

                            // binarySearch needs the indices in ascending order, and a match means
                            // this call's count equals one of them. When a prompt is shown, the
                            // offer path below is skipped for this call.
                            if (rateUsIndices != null && rateUsIndices.binarySearch(updatedCount) >= 0
                                && rateUsAllowed != 2L
                            ) {
                                // Remote config chooses between the Play review flow and the
                                // custom dialog, and both start on the main thread because they
                                // touch the UI.
                                if (RemoteConfigUtils.shouldShowReviewDialog(activity)) {
                                    withContext(Dispatchers.Main) {
                                        requestInAppReview(activity)
                                    }
                                } else {
                                    withContext(Dispatchers.Main) {
                                        requestRateUs(activity)
                                    }
                                }
                                return@runCatching
                            }

                            // Offer dialog when the offer counter reaches one of the configured values.
                            val xmasArray = parseIntArray(RemoteConfigUtils.getXmasOfferArrayValue())
                            // An empty or unparseable offer list returns before the offer counter
                            // is touched.
                            if (xmasArray.isEmpty()) return@runCatching
                            val holidayKey = "OFFER_SHOW_KEY"
                            val holidayCounter = StoragePaths.getIntPref(activity, holidayKey, 0)
                            val adjustedCounter = holidayCounter + 1
                            // Unlike the rate-us count, the offer count is stored on every pass
                            // with no cap. With an offer list of [2, 5], the second and fifth
                            // passes that reach this point show the offer, and only to non-premium
                            // users.
                            StoragePaths.putIntPref(activity, holidayKey, adjustedCounter)
                            if (containsInt(xmasArray, adjustedCounter) && !PremiumChecker.isPremium()) {
                                withContext(Dispatchers.Main) {
                                    ChristmasOfferDialogManager.show(activity)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Asks Play for a ReviewInfo asynchronously. The completion callback starts the flow, and
         * a failed request shows nothing.
         */
        fun requestInAppReview(activity: Activity) {
            var reviewInfo: ReviewInfo? = null
            val manager: ReviewManager = ReviewManagerFactory.create(activity)
            val request: Task<ReviewInfo> = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                launchInAppReview(arrayOf(reviewInfo), manager, activity, task)
            }
        }

        private fun launchInAppReview(
            reviewInfo: Array<ReviewInfo?>,
            manager: ReviewManager,
            activity: Activity,
            task: Task<ReviewInfo>
        ) {
            // Only a successful request with a non-null ReviewInfo launches the flow. Play decides
            // whether the review card actually appears, so completion does not mean the user
            // rated.
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val result = task.result
                reviewInfo[0] = result
                if (result != null) {
                    val flow = manager.launchReviewFlow(activity, result)
                    flow.addOnCompleteListener { it: Task<Void> -> onReviewFlowComplete(it) }
                    flow.addOnFailureListener { e: Exception -> onReviewFlowFailed(e) }
                }
            }
        }


        fun onReviewFlowComplete(it: Task<Void>) {
        }

        private fun onReviewFlowFailed(it: Exception) {
        }


        /**
         * Connectivity is checked again because the earlier check in showRateUsLayer ran before
         * the background work. When offline, the user sees a toast and no dialog.
         */
        private fun requestRateUs(activity: Activity): Boolean {
            if (!isNetworkAvailable(activity.applicationContext)) {
                Toast.makeText(activity, "Device is offline", Toast.LENGTH_SHORT).show()
                return false
            }
            // Each dialog gets a fresh instance, so ratingStage starts at 0 and the rate button
            // does nothing until a star is tapped.
            val rateusDialog = Rateus_layer_filemanager(activity)
            rateusDialog.showRateUsDialogue(activity)
            return false
        }

        private fun onFeedbackButtonClick(
            rateusLayer: Rateus_layer_filemanager,
            activity: Activity,
            rateUsDialogue: AlertDialog,
            view: View
        ) {
            try {
                when (rateusLayer.ratingStage) {
                    0 -> return
                    // Ratings 1 to 4 go to the in-app feedback screen and leave not_really
                    // unchanged, so showRateUsLayer can still prompt again later.
                    1, 2, 3, 4 -> {
                        val feedbackIntent = Intent(activity, NewFeedbackActivity::class.java)
                        activity.startActivity(feedbackIntent)
                        if (rateUsDialogue.isShowing) {
                            rateUsDialogue.dismiss()
                        }
                        AnalyticsHelper.logEventWithParam(
                            activity,
                            "rating_feedback",
                            "rating_feedback",
                            "rating_feedback",
                            true
                        )
                    }

                    else -> {
                        // Stage 5, or any other nonzero value, opens the store listing and sets
                        // not_really to 2, which stops showRateUsLayer from prompting again.
                        rateUsDialogue.dismiss()
                        val playStoreIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                        )
                        activity.startActivity(playStoreIntent)
                        RateCounter.putLong(
                            "not_really",
                            2L
                        )
                        AnalyticsHelper.logEventWithParam(
                            activity,
                            "rating_play_store",
                            "rating_play_store",
                            "rating_play_store",
                            true
                        )
                    }
                }
            } catch (exception: Exception) {
                // If anything above throws, the store listing is opened whatever the stage and
                // not_really is again set to 2. A failure here is swallowed.
                try {
                    val playStoreIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                    )
                    activity.startActivity(playStoreIntent)
                    RateCounter.putLong(
                        "not_really",
                        2L
                    )
                    AnalyticsHelper.logEventWithParam(
                        activity,
                        "rating_play_store",
                        "rating_play_store",
                        "rating_play_store",
                        true
                    )
                } catch (_: Exception) {
                }
            }
        }

        private fun onNotReallyClicked(
            activity: Activity,
            rateUsDialogue: AlertDialog,
            view: View?
        ) {
            // Runs on an IO coroutine that is not bound to any lifecycle. On the first decline
            // (stored 0) it records 1 and closes the dialog. On any later decline it opens the
            // feedback screen, closes the dialog and records 2, which ends prompts from
            // showRateUsLayer.
            CoroutineScope(Dispatchers.IO).launch {
                val counterValue = runCatching {
                    RateCounter.getLong("not_really", 0L)
                }.getOrDefault(0L)
                AnalyticsHelper.logEventWithParam(
                    activity,
                    "rating_not_really",
                    "rating_not_really",
                    "rating_not_really",
                    true
                )
                if (counterValue == 0L) {
                    RateCounter.putLong("not_really", 1L)
                    runCatching {
                        rateUsDialogue.dismiss()
                    }
                } else {
                    runCatching {
                        val intent = Intent(activity, NewFeedbackActivity::class.java)
                        activity.startActivity(intent)
                        rateUsDialogue.dismiss()
                        RateCounter.putLong("not_really", 2L)
                    }
                }
            }
        }

        /**
         * Three-star state: like stage 2, but with its own heading and header image while keeping
         * the low-rating title.
         */
        private fun showRatingStageThree(
            notReallyBtn: Button?,
            rateButton: Button?,
            imageHeader: ImageView,
            activity: Activity,
            star1: ImageView,
            star2: ImageView,
            star3: ImageView,
            star4: ImageView,
            star5: ImageView,
            rateusLayer: Rateus_layer_filemanager,
            txtHeading: TextView,
            rateAnimation: LottieAnimationView,
            txtTitle: TextView,
            view: View?
        ) {


            notReallyBtn?.visibility = View.GONE
            rateButton?.visibility = View.VISIBLE
            imageHeader.visibility = View.VISIBLE
            rateButton!!.text = activity.getString(R.string.feedback_button)
            star1.setImageResource(R.drawable.ic_star_selected)
            star2.setImageResource(R.drawable.ic_star_selected)
            star3.setImageResource(R.drawable.ic_star_selected)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)
            rateusLayer.ratingStage = 3
            txtHeading.visibility = View.VISIBLE
            txtHeading.text = activity.getString(R.string.heading_rating_3)
            imageHeader.setImageResource(R.drawable.img_rating_3)
            rateAnimation.visibility = View.GONE
            txtTitle.setText(R.string.title_low_rating)
        }

        /**
         * Four-star state: its own heading, title and header image. The rate button still reads as
         * feedback, so a tap opens the feedback screen.
         */
        private fun showRatingStageFour(
            rateButton: Button?,
            activity: Activity,
            notReallyBtn: Button?,
            imageHeader: ImageView,
            star1: ImageView,
            star2: ImageView,
            star3: ImageView,
            star4: ImageView,
            star5: ImageView,
            rateusLayer: Rateus_layer_filemanager,
            txtHeading: TextView,
            rateAnimation: LottieAnimationView,
            txtTitle: TextView,
            view: View?
        ) {
            rateButton!!.text = activity.getString(R.string.feedback_button)
            notReallyBtn?.visibility = View.GONE
            rateButton.visibility = View.VISIBLE
            imageHeader.visibility = View.VISIBLE
            star1.setImageResource(R.drawable.ic_star_selected)
            star2.setImageResource(R.drawable.ic_star_selected)
            star3.setImageResource(R.drawable.ic_star_selected)
            star4.setImageResource(R.drawable.ic_star_selected)
            star5.setImageResource(R.drawable.ic_star)
            rateusLayer.ratingStage = 4
            imageHeader.setImageResource(R.drawable.img_rating_4)
            txtHeading.visibility = View.VISIBLE
            txtHeading.text = activity.resources.getString(R.string.heading_rating_4)
            rateAnimation.visibility = View.GONE
            txtTitle.setText(R.string.title_rating_4)
        }

        /**
         * Five-star state: all stars are lit, and this is the only stage that gives the rate
         * button the rate label, matching the store branch in onFeedbackButtonClick.
         */
        private fun showRatingStageFive(
            notReallyBtn: Button?,
            rateButton: Button?,
            imageHeader: ImageView,
            star1: ImageView,
            star2: ImageView,
            star3: ImageView,
            star4: ImageView,
            star5: ImageView,
            rateusLayer: Rateus_layer_filemanager,
            txtHeading: TextView,
            activity: Activity,
            rateAnimation: LottieAnimationView,
            txtTitle: TextView,
            view: View
        ) {
            notReallyBtn?.visibility = View.GONE
            rateButton?.visibility = View.VISIBLE
            imageHeader.visibility = View.VISIBLE
            star1.setImageResource(R.drawable.ic_star_selected)
            star2.setImageResource(R.drawable.ic_star_selected)
            star3.setImageResource(R.drawable.ic_star_selected)
            star4.setImageResource(R.drawable.ic_star_selected)
            star5.setImageResource(R.drawable.ic_star_selected)
            rateusLayer.ratingStage = 5
            imageHeader.setImageResource(R.drawable.img_rating_5)
            txtHeading.visibility = View.VISIBLE
            txtHeading.text = activity.getString(R.string.heading_rating_5)
            rateButton!!.text = activity.getString(R.string.rate_button)
            rateAnimation.visibility = View.GONE
            txtTitle.setText(R.string.title_rating_5)
        }

        /**
         * This swaps the rating prompt (layout_rating_prompt) for the good-rating view
         * (layout_good).
         */
        private fun onGoodRatingClicked(
            dialogView: View,
            activity: Activity,
            view: View?
        ) {
            val goodLayout: View = dialogView.findViewById(R.id.layout_good)
            val ratingPromptLayout = dialogView.findViewById<View>(R.id.layout_rating_prompt)

            goodLayout.visibility = View.VISIBLE
            ratingPromptLayout.visibility = View.GONE
            AnalyticsHelper.logEventWithParam(
                activity,
                "rating_good",
                "rating_good",
                "rating_good",
                true
            )
        }

        /**
         * Runs 1800 ms after setup and swaps the static star row for the Lottie stars animation.
         */
        private fun showLottieAnimation(
            lotteAnimation: LottieAnimationView,
            starLayout: LinearLayout
        ) {
            lotteAnimation.visibility = View.VISIBLE
            starLayout.visibility = View.GONE
            lotteAnimation.setAnimation(R.raw.stars_animation)
            lotteAnimation.playAnimation()
        }

        /**
         * Runs at 2800 ms. The row fades from half to full opacity over 400 ms, the reverse of the
         * per-star fade.
         */
        private fun showStarLayoutAnimated(
            starLayout: LinearLayout,
            lotteAnimation: LottieAnimationView
        ) {
            val animation: Animation = AlphaAnimation(0.5f, 1.0f)
            animation.duration = 400
            starLayout.visibility = View.VISIBLE
            starLayout.startAnimation(animation)
            lotteAnimation.visibility = View.GONE
        }

        /**
         * One-star state: only the first star is lit, with the low-rating heading and title and
         * the first header image.
         */
        private fun resetToStageOne(
            rateusLayer: Rateus_layer_filemanager,
            rateButton: Button?,
            activity: Activity,
            notReallyBtn: Button?,
            imageHeader: ImageView,
            txtTitle: TextView,
            star1: ImageView,
            star2: ImageView,
            star3: ImageView,
            star4: ImageView,
            star5: ImageView,
            txtHeading: TextView,
            rateAnimation: LottieAnimationView,
            view: View
        ) {
            rateusLayer.ratingStage = 1
            rateButton!!.text = activity.getString(R.string.feedback_button)
            notReallyBtn?.visibility = View.GONE
            rateButton.visibility = View.VISIBLE
            imageHeader.visibility = View.VISIBLE
            txtTitle.setText(R.string.title_low_rating)
            star1.setImageResource(R.drawable.ic_star_selected) // One star lit
            star2.setImageResource(R.drawable.ic_star)
            star3.setImageResource(R.drawable.ic_star)
            star4.setImageResource(R.drawable.ic_star)
            star5.setImageResource(R.drawable.ic_star)
            txtHeading.visibility = View.VISIBLE
            txtHeading.text = activity.resources.getString(R.string.heading_low_rating)
            imageHeader.setImageResource(R.drawable.img_rating_1)
            rateAnimation.visibility = View.GONE
        }
    }
}

/*
 * Builds a promotional dialog from an image URL, optional title texts and a target string, then
 * routes a tap on the image according to what that string contains. cardType picks the layout and
 * decides whether the texts are filled. The target chooses between the billing screen, the
 * callback, an external view intent and an in-app web view. Everything runs only while the
 * activity is alive and inside a catch-all, so a failure leaves no dialog instead of crashing.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.resources.GameWebViewActivity
import com.example.resources.ThemeUtils
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import premium.PremiumChecker

class CustomInAppMessagingHandler(val activity: Activity, val callback: (result: String) -> Unit) {

    /**
     * Reads the stored value under the key DefaultPackJsonData and hands it to the billing screen
     * as its params.
     */
    private fun launchIapBillingActivity() {
        val value = PremiumChecker.getValue(activity, "DefaultPackJsonData")
        IapBillingActivity.launch(
            activity,
            10000,
            IapBillingActivity.Params(value)
        )
    }

    private fun showCustomDialog(
        imgUrl: String?,
        loadingUrl: String?,
        cardType: Int,
        titleTxt: String,
        subTitleTxt: String,
    ) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                val dialog = Dialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // 0 uses custom_in_app_message. Every other value uses the dialog layout, but only
                // 1 fills the title fields below.
                if (cardType == 0) {
                    dialog.setContentView(R.layout.custom_in_app_message)
                } else {
                    dialog.setContentView(R.layout.custom_in_app_message_dialog)

                }
                val window = dialog.window
                // A transparent window background lets the layout's own drawing show without the
                // default dialog frame behind it.
                window?.setBackgroundDrawableResource(android.R.color.transparent)


                val unClick_custom = dialog.findViewById<ImageView>(R.id.cancelIcon)
                val click_custom = dialog.findViewById<ImageView>(R.id.msgImg)

                if (cardType == 1) {
                    val titleMsg = dialog.findViewById<TextView>(R.id.titleMsg)
                    val subTitleMsg = dialog.findViewById<TextView>(R.id.subTitleMsg)
                    // The null checks cover layouts that lack these views. Empty strings leave the
                    // layout's own text in place.
                    if (titleMsg != null && titleTxt.isNotEmpty()) {
                        titleMsg.text = titleTxt
                    }
                    if (subTitleMsg != null && subTitleTxt.isNotEmpty()) {
                        subTitleMsg.text = subTitleTxt
                    }
                }

                if (click_custom != null) {
                    Glide.with(click_custom.context)
                        .load(imgUrl)
                        .placeholder(R.drawable.img_place_ic) // optional: shows while loading
                        .into(click_custom)

                }


                click_custom.setOnClickListener {
                    // The checks run in order and the first match wins, so a target containing
                    // both "premium" and "update" opens billing. Null, empty and the literal text
                    // "null" all count as no target.
                    if (loadingUrl == null || loadingUrl.isEmpty() || loadingUrl == "null") {
                        // nothing to open
                    } else if (loadingUrl.contains("premium")) {
                        launchIapBillingActivity()
                    } else if (loadingUrl.contains("update")) {
                        callback(loadingUrl)

                    } else if (loadingUrl.contains("open_external_view")) {
                        try {
                            // Every occurrence of the marker is removed, and the remainder is
                            // opened with ACTION_VIEW by whatever app handles that URI.
                            val externalUrl = loadingUrl.replace("open_external_view", "")
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl))
                            activity.startActivity(intent)
                        }catch (e:Throwable){}
                    } else {
                        try {
                            val i = Intent(activity, GameWebViewActivity::class.java)
                            i.putExtra("url", loadingUrl)
                            activity.startActivity(i)
                        }catch (e:Throwable){}
                    }
                    // The dialog closes after every branch, including the case with no target.
                    dialog.dismiss()
                }
                unClick_custom.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.setOnDismissListener {
                }

                val dialogWindow = dialog.window
                // Set after the content view so the dialog spans the full width while its height
                // fits the content.
                dialogWindow?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )

                dialog.show()
            }
        } catch (e: Exception) {
        }
    }


}

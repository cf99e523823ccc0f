package com.example.common_player.activity

import connectivity.NetworkUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.R
import theme.ThemeUtils2
import kotlin.jvm.internal.Ref

/**
 * Non-empty text enables the translate control; empty text dims it and picks the label from trial
 * count, theme and connectivity.
 */
fun CommonPlayerMainActivity.subtitleTranslationUpdate(
    text: String,
    translate: View?,
    dialogSubtitle: BottomSheetDialog,
    isTranslatorOpen: Ref.BooleanRef,
    trialCount: Ref.IntRef,
    view: View?
) {
    if (text.isNotEmpty()) {
        translate?.alpha =1.0f
        // Passes the refs' current values, so later changes to the refs do not reach the handler.
        handleTranslateClick(translate, dialogSubtitle,text, isTranslatorOpen.element, trialCount.element,view)
    } else {

        translate?.alpha =0.3f
        val isNightModeEnable = ThemeUtils2.isNightMode(this)

        val text = view?.findViewById<TextView>(R.id.tv_translate)
        // Only zero trials in day mode while connected shows the plain translate button. Otherwise
        // the AI label is shown.
        if(trialCount.element>=1 && !isNightModeEnable&& NetworkUtils.isConnected()){
            text?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.mask_ai)
            text?.setText(com.ixrovel.themelibrary.R.string.ai_translate)
        }else if(!isNightModeEnable&& NetworkUtils.isConnected()){
            text?.setBackgroundResource(com.malmstein.fenster.R.drawable.btn_text_tranlate)
            text?.setText(com.ixrovel.themelibrary.R.string.text_translate)
        }else{
            text?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.mask_ai)
            text?.setText(com.ixrovel.themelibrary.R.string.ai_translate)

        }

    }

}

package com.beldarex.hiderx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R

/** Tells how the calculator lock works, then opens the calculator to set the first PIN. */
class ActivitySetupPasswordHelp : BaseParentActivityHiderx() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.i)
        findViewById<View?>(R.id.D)?.setOnClickListener { onBackPressed() }
        findViewById<View?>(R.id.G3)?.setOnClickListener {
            // Without SET_PASS_WORD_EXTRA the calculator asks for a new PIN.
            startActivity(
                Intent(this, CalculatorActivity::class.java)
                    .putExtra("FROM_PAUSE", intent?.getBooleanExtra("FROM_PAUSE", false))
                    .putExtra("COMING_FROM", intent?.getStringExtra("COMING_FROM"))
            )
            finish()
        }
        loadBannerAd(28)
    }
}

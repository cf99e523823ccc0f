/*
 * Runs on a java.util.Timer thread and on each tick posts one step of the rate-us star sweep to
 * the UI thread. The shared one-element counter array selects which star is reset and faded, and
 * it advances after every tick that runs.
 */
package com.example.resources

import android.app.Activity
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import java.util.TimerTask

internal class StarAnimationTask(
    private val activity: Activity,
    private val counter: IntArray,
    private val star1: ImageView,
    private val anim: AlphaAnimation,
    private val star2: ImageView,
    private val star3: ImageView,
    private val star4: ImageView,
    private val star5: ImageView
) : TimerTask() {
    override fun run() {

        // Ticks are skipped while the activity is not alive, and the counter does not advance
        // then.
        if (RemoteConfigUtils.isActivityAlive(activity)) {
            activity.runOnUiThread { animateStar(counter,star1,anim,star2,star3,star4,star5) }
        }}

    companion object {
        private fun animateStar(counter: IntArray, star1: ImageView, anim: AlphaAnimation, star2: ImageView, star3: ImageView, star4: ImageView, star5: ImageView) {
            // Tick 0 does nothing, ticks 1 to 5 each reset and fade one star, and higher values
            // match no branch.
            when (counter[0]) {
                0 -> {}
                1 -> {
                    star1.setImageResource(R.drawable.ic_star)
                    star1.startAnimation(anim)
                }

                2 -> {
                    star2.setImageResource(R.drawable.ic_star)
                    star2.startAnimation(anim)
                }

                3 -> {
                    star3.setImageResource(R.drawable.ic_star)
                    star3.startAnimation(anim)
                }

                4 -> {
                    star4.setImageResource(R.drawable.ic_star)
                    star4.startAnimation(anim)
                }

                5 -> {
                    star5.setImageResource(R.drawable.ic_star)
                    star5.startAnimation(anim)
                }
            }
            // Advance to the next star
            counter[0]++
        }
    }
}

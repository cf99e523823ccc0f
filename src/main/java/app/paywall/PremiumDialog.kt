/*
 * Shows a single-plan upgrade dialog built from an optional ProductItem and three optional
 * callbacks. onCreate inflates the binding, wires a key listener and fills the discount badge;
 * when a plan is present, bindPlan writes trial, period and price texts with help from
 * formatPeriodSuffix. Two animations then start: a repeating pulse on the continue button and a
 * shine loop that restarts itself from its end listener. Continue and close run their callback and
 * dismiss, the later action only runs its callback, and a key event is handled like close.
 */
package app.paywall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.databinding.ItemDetailBinding
import com.rock.premium.R

class PremiumDialog(
    context: Context,
    private val plan: ProductItem?,
    private val onCloseAction: (() -> Unit)?,
    private val onContinueAction: (() -> Unit)?,
    private val onLaterAction: (() -> Unit)?
) : Dialog(context) {

    /**
     * Assigned in onCreate; bindPlan must only run after that or the lateinit access throws.
     */
    private lateinit var binding: ItemDetailBinding

    private fun bindPlan(product: ProductItem) {
        // With a non-empty enableFreeTrail the caption and status views appear and the trial
        // description is used; otherwise the caption is hidden and the other description is used.
        val hasTrial = !TextUtils.isEmpty(product.enableFreeTrail)
        if (hasTrial) {
            binding.captionView.visibility = View.VISIBLE
            binding.captionView.text = product.enableFreeTrail
            binding.descriptionView.text = "${context.getString(R.string.I)}"
            binding.statusView.visibility = View.VISIBLE
        } else {
            binding.captionView.visibility = View.GONE
            binding.descriptionView.text = "${context.getString(R.string.i)}"
        }

        // Same test as hasTrial; exactly one of footerView and hintView is made visible, and the
        // other keeps its layout visibility.
        if (product.enableFreeTrail.isEmpty()) {
            binding.footerView.visibility = View.VISIBLE
            binding.footerView.text = "${product.perTime}"
        } else {
            binding.hintView.visibility = View.VISIBLE
            binding.hintView.text =
                "${context.getString(R.string.K).lowercase()} ${product.perTime} ${context.getString(R.string.f)}"
        }

        // Drops a zero fraction: "4.00" becomes "4", while "4.99" and "4.0" stay unchanged.
        // substringBefore cuts at the first dot, so the rule relies on the price holding only one
        // dot.
        val subscriptionPrice =
            if (product.price.endsWith(".00")) product.price.substringBefore(".") else product.price
        val pricePeriod = formatPeriodSuffix(product.name)
        // Example: price "4.00" and name "Yearly" give "4/" + R.string.P text + " (" + R.string.G
        // text + " " + save + ")". plan is the same object as product here, because bindPlan is
        // only called with plan.
        val value =
            "$subscriptionPrice$pricePeriod (${context.getString(R.string.G)} ${plan?.save})"
        binding.labelView.text = value
        binding.badgeView.text = "${product.offer}"
    }

    /**
     * Checks run in this order and the first match wins, so a name holding both "One time" and
     * "Monthly" gets the one-time text. One time returns its string with no leading space, Life
     * time with one; Monthly and Yearly keep the whole name, swap the keyword for the localized
     * word and prefix a slash, e.g. "Premium Monthly" becomes "/Premium " + R.string.t text.
     */
    private fun formatPeriodSuffix(productType: String): String {
        val suffix = when {
            productType.contains("One time", ignoreCase = true) -> {
                val period = context.getString(R.string.z)

                "$period"
            }

            productType.contains("Life time", ignoreCase = true) -> {
                val life = context.getString(R.string.p)

                " $life"
            }

            productType.contains("Monthly", ignoreCase = true) -> {
                val replace = context.getString(R.string.t)

                val text = productType.replace("Monthly", replace, ignoreCase = true)
                "/${text}"
            }

            productType.contains("Yearly", ignoreCase = true) -> {
                val year = context.getString(R.string.P)

                val text = productType.replace("Yearly", year, ignoreCase = true)
                "/${text}"
            }

            else -> {
                ""
            }
        }
        // A trailing space is always added, so an unmatched name yields a single space and the
        // price is followed by " (".
        return "$suffix "
    }

    private fun startShineAnimation(shine: View) {
        // Deferred with post so the view has been laid out before pivotX is set; before layout the
        // width is 0 and the pivot would sit at the left edge.
        shine.post {
            playShineAnimation(shine)
        }
    }

    /**
     * One cycle lasts 1000 ms: 500 ms growing horizontally from the centre while fading in, then
     * 500 ms fading out at full width. Each cycle first resets scaleX and alpha to 0, so every
     * restart begins hidden.
     */
    private fun playShineAnimation(view: View) {
        view.pivotX = view.width / 2f
        view.scaleX = 0f
        view.alpha = 0f

        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            duration = 500
        }
        val fadeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            duration = 500
        }

        AnimatorSet().apply {
            playSequentially(scaleAnimator, fadeAnimator)
            addListener(ShineListener(this@PremiumDialog, view))
        }.start()
    }

    /**
     * Its end callback starts the next shine cycle; a cancel also reaches onAnimationEnd, so it
     * too starts a new cycle.
     */
    private class ShineListener(
        private val dialog: PremiumDialog,
        private val view: View,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            dialog.startShineAnimation(view)
        }
    }

    /**
     * Scales both axes from 1 to 1.05 over 500 ms and back over the next 500 ms, repeating with no
     * end set here.
     */
    private fun startPulseAnimation(button: View) {
        ObjectAnimator.ofPropertyValuesHolder(
            button,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
        ).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }.start()
    }

    /**
     * The callback runs before dismiss, while the dialog is still showing; a null callback still
     * dismisses.
     */
    private fun onCloseClick(view: View) {
        onCloseAction?.invoke()
        dismiss()
    }

    /**
     * Unlike close and continue, this does not dismiss; any dismissal has to come from the
     * callback.
     */
    private fun onLaterClick(view: View) {
        onLaterAction?.invoke()
    }

    private fun onContinueClick(view: View) {
        onContinueAction?.invoke()
        dismiss()
    }

    /**
     * There is no keyCode check, so back and every other key, on both press and release, runs the
     * close callback and dismisses; returning false leaves the event unconsumed. Any exception
     * from the callback or dismiss is swallowed and also returns false.
     */
    private fun onKeyDismiss(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return try {
            onCloseAction?.invoke()
            dismiss()
            false
        } catch (e: Throwable) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Replaces the default dialog window background with R.drawable.I.
        window?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                context.resources, R.drawable.I, null
            )
        )

        try {
            setOnKeyListener { userInterface: DialogInterface?, keyCode: Int, event: KeyEvent? ->
                onKeyDismiss(userInterface, keyCode, event)
            }
        } catch (_: Throwable) {
        }

        // A null plan or an empty save hides the discount badge; otherwise it shows save, the
        // R.string.x text and a trailing space. With a null plan bindPlan is skipped too, so the
        // plan texts keep their layout defaults.
        val hasOffer = !plan?.save.isNullOrEmpty()
        if (hasOffer) {
            binding.off.text = "${plan?.save} ${context.getString(R.string.x)} "
        } else {
            binding.off.visibility = View.GONE
        }
        plan?.let { bindPlan(it) }

        startPulseAnimation(binding.continuePack)

        startShineAnimation(binding.shine)

        binding.continuePack.setOnClickListener(::onContinueClick)

        // Underlines the whole text actionView got from the layout; runCatching discards any
        // failure and leaves the text plain.
        runCatching {
            val original = binding.actionView.text.toString()
            val underlined = SpannableString(original)
            underlined.setSpan(
                UnderlineSpan(),
                0,
                original.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.actionView.text = underlined
        }
        // The later action is attached to previewFrame and close to iconView; continuePack was
        // wired above.
        binding.previewFrame.setOnClickListener(::onLaterClick)
        binding.iconView.setOnClickListener(::onCloseClick)
    }
}

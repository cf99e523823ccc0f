/*
 * Drives a subscription paywall screen whose layout is picked from an integer argument, while
 * subclasses supply the project type, purchase handling and list setup through the abstract hooks.
 * onCreateView resolves the layout, inflates it and binds the views, and only then wires the
 * listeners, so every lateinit view a listener reads is already set. Views that only some layouts
 * contain are held as nullable, or are checked with isInitialized before use. The product list
 * adapter reports each selection to bindProduct, which rewrites the continue button, and
 * buildFeatureItems fills the feature pager or list. Repeating pulse and shine animations start
 * during setup, and on the type-zero layout a timed pager auto-scroll starts as well.
 */
package app.paywall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.databinding.TextPairBinding

import com.airbnb.lottie.LottieAnimationView
import com.rock.premium.ProjectType
import com.rock.premium.R
import com.rock.premium.ViewPagerIndicator2
import com.rock.premium.logScreenEvent

/**
 * Subclasses must implement every hook below. The base calls them from its listeners and from
 * setup, so they can run as soon as onCreateView has bound the views.
 */
abstract class BasePaywallFragment : Fragment() {

    // UI
    private lateinit var worldwideText: TextView
    /**
     * Like worldwideText, this is assigned only when the layout has the view, so setUsers checks
     * isInitialized before writing to either one.
     */
    private lateinit var subscriptionText: TextView
    private lateinit var closeButton: ImageView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var freeTrialText: TextView
    private lateinit var moreButton: ImageView
    private lateinit var listView: RecyclerView
    private lateinit var scrollableView: View
    /**
     * Assigned only when the layout has an indicator. The pager branch in bindViews attaches it
     * only after checking isInitialized.
     */
    private lateinit var viewPagerIndicator: ViewPagerIndicator2
    private lateinit var continueButton: TextView
    /**
     * Nullable because the upgrade button and its shine overlay exist only in some layouts.
     * setListener starts their animations only when both were found.
     */
    private var upgradeLayout: ConstraintLayout? = null
    private var shineView: View? = null
    private lateinit var descriptionText: TextView
    private lateinit var termText: TextView
    private lateinit var autoRenewText: TextView

    /* -------------------- Template methods -------------------- */
    abstract fun onLottieReady(view: LottieAnimationView)
    /**
     * Receives the list and its adapter before bindViews attaches the adapter, and before
     * continueButton and the later views are bound.
     */
    abstract fun configureList(listView: RecyclerView, adapter: ProductListAdapter)
    abstract fun getProjectType(): ProjectType
    /**
     * Reached from the close dialog's later action and from a tap on the terms text.
     */
    abstract fun onContinue()
    /**
     * Always given closeButton, whatever view triggered the dialog action.
     */
    abstract fun showCloseButton(view: View)
    /**
     * Given continueButton when either the continue or the upgrade button is tapped, and given
     * upgradeLayout once during setListener.
     */
    abstract fun applyPurchaseClick(view: View)
    abstract fun onMoreAction(view: View)
    /**
     * Called after the more-popup has already been dismissed through its secondary option.
     */
    abstract fun dismissPopup()

    /* -------------------- Layout -------------------- */
    private val layoutType: Int by lazy { arguments?.getInt("layoutType", 0) ?: 0 }

    /* -------------------- Lifecycle -------------------- */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // The layout resource decides both the status bar colour and which optional views exist.
        // getLayoutRes falls back to the type-zero layout for unmatched values.
        val layout = getLayoutRes(layoutType)
        val root = inflater.inflate(layout, container, false)

        updateStatusBar(layout)
        // bindViews must run before setListener, because setListener reads lateinit views such as
        // closeButton, termText and lottieView.
        bindViews(root)
        setListener()

        return root
    }

    private fun setListener() {
        // Logged each time a view is created, before any listener is set.
        logScreenEvent(activity, "PR_SCREEN")
        // The close button does not close the screen directly. It opens a dialog: the close choice
        // goes to showCloseButton, the continue choice simulates a continue tap, and the later
        // choice calls onContinue. The plan passed in is the currently selected product, or null.
        closeButton.setOnClickListener { view ->
            val dialog = PremiumDialog(
                context = requireContext(),
                plan = getSelectedProduct(),
                onCloseAction = { onCloseButtonTapped(view) },
                onContinueAction = { clickContinue() },
                onLaterAction = { continuePurchase() }
            )
            dialog.show()
        }

        onLottieReady(lottieView)
        moreButton.setOnClickListener { onMoreClicked(it) }

        continueButton.setOnClickListener { onContinueClicked(it) }

        // Both optional views must exist. If only one of them is present, the upgrade button gets
        // no listener and no animations.
        if (upgradeLayout != null && shineView != null) {
            upgradeLayout!!.setOnClickListener { onUpgradeClicked(it) }
            startPulse(upgradeLayout!!)
            startShine(shineView!!)
            logScreenEvent(activity, "UP_BTN_PR_SCREEN")
            // This hands the upgrade layout to the subclass right at setup, whereas the click
            // listener above later hands it continueButton.
            applyPurchaseClick(upgradeLayout!!)
        }
        // Underlines the whole terms text, from index 0 to its length. Any failure leaves the text
        // plain and is ignored.
        try {
            val text = termText.text.toString()
            val spannable = SpannableString(text)
            spannable.setSpan(
                UnderlineSpan(), // gạch chân
                0, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            termText.text = spannable
        } catch (_: Throwable) {

        }
    }

    /**
     * Used by the dialog's continue action. performClick routes through onContinueClicked, so the
     * same event logging and purchase hook run as for a real tap. Does nothing if the button was
     * never bound.
     */
    private fun clickContinue() {
        if (::continueButton.isInitialized) {
            continueButton.performClick()
        }
    }
    private fun continuePurchase() {
        onContinue()
    }

    /**
     * Follows the same path as a continue tap: it logs the event and passes continueButton, not
     * the tapped upgrade view.
     */
    private fun onUpgradeClicked(view: View) {
        logScreenEvent(activity, "UP_BTN_PR_SCREEN")
        applyPurchaseClick(continueButton)
    }

    /**
     * Posting defers the animation to the view's message queue. This means the width is known when
     * pivotX is set, and each restart from the end listener begins after the previous set has
     * finished its callbacks.
     */
    fun startShine(shine: View) {
        shine.post {
            playShineAnimation(shine, this)
        }
    }

    /**
     * Keeps the shine looping: when a cycle ends, it calls startShine again, so a new cycle begins
     * after each one. It holds strong references to the fragment and to the view.
     */
    private class ShineAnimationListener(
        private val fragment: BasePaywallFragment, private val shine: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            fragment.startShine(shine)
        }
    }

    private fun playShineAnimation(
        shineView: View, fragment: BasePaywallFragment
    ) {
        // Centering the pivot makes the scale grow outward from the middle. For example, a width
        // of 200 px gives a pivot of 100.
        shineView.pivotX = shineView.width / 2f
        shineView.scaleX = 0f
        shineView.alpha = 0f

        // One cycle is 500 ms of growing from zero width while fading in, then 500 ms of fading
        // out. Each sweep therefore takes 1000 ms before the listener restarts it.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val appearAnimator = ObjectAnimator.ofPropertyValuesHolder(shineView, scaleX, alpha)
        appearAnimator.duration = 500

        val fadeOutAnimator = ObjectAnimator.ofFloat(shineView, View.ALPHA, 1f, 0f)
        fadeOutAnimator.duration = 500

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(appearAnimator, fadeOutAnimator)
        animatorSet.addListener(ShineAnimationListener(fragment, shineView))
        animatorSet.start()
    }

    /**
     * Scales both axes from 1 to 1.05 over 500 ms and back again, repeating without end, so one
     * full pulse lasts 1000 ms. A button 100 px wide peaks at 105 px.
     */
    fun startPulse(button: View) {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
        ObjectAnimator.ofPropertyValuesHolder(button, scaleX, scaleY).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    /**
     * Order matters here. The product adapter is created before continueButton and autoRenewText
     * are assigned, which is why bindProduct guards those with isInitialized. Views read through
     * let are optional per layout; the rest are assigned directly.
     */
    private fun bindViews(root: View) {
        root.findViewById<TextView>(R.id.worldwide)?.let { worldwideText = it }
        root.findViewById<TextView>(R.id.app_subscription)?.let { subscriptionText = it }

        closeButton = root.findViewById(R.id.close_button)
        lottieView = root.findViewById(R.id.lottie_lto)
        freeTrialText = root.findViewById(R.id.free_trial)
        moreButton = root.findViewById(R.id.more_button)
        scrollableView = root.findViewById(R.id.scrollable_view_pager)
        root.findViewById<ViewPagerIndicator2>(R.id.view_pager_indicator)?.let { viewPagerIndicator = it }
        listView = root.findViewById(R.id.list_item)
        descriptionText = root.findViewById(R.id.description)


        // Each product selected in the list is forwarded to bindProduct through onProductSelected.
        val adapter = ProductListAdapter(layoutType, getProjectType()) { item ->
            onProductSelected(item)
        }
        // configureList runs before the adapter is attached, so the subclass sees a list with no
        // adapter set yet.
        configureList(listView, adapter)
        listView.adapter = adapter

        // The scrollable view's actual class decides how the features are shown. Both branches
        // fill a PlanAdapter from buildFeatureItems, and only the pager branch links the optional
        // indicator. A view of any other class gets no adapter.
        when (scrollableView) {
            is ViewPager2 -> {
                val pager = scrollableView as ViewPager2
                val adapterPlan = PlanAdapter(layoutType, getProjectType())
                adapterPlan.submitList(buildFeatureItems())
                pager.adapter = adapterPlan
                if (::viewPagerIndicator.isInitialized) {
                    viewPagerIndicator.attachViewPager(pager)
                }
            }

            is RecyclerView -> {
                val recycler = scrollableView as RecyclerView
                val adapterPlan = PlanAdapter(layoutType, getProjectType())
                adapterPlan.submitList(buildFeatureItems())
                recycler.adapter = adapterPlan
            }
        }

        continueButton = root.findViewById(R.id.continue_pack)
        upgradeLayout = root.findViewById(R.id.upgrade_layout)
        shineView = root.findViewById(R.id.shine)
        termText = root.findViewById(R.id.term)
        autoRenewText = root.findViewById(R.id.tv_auto_renew)
        // A tap on the terms text calls onContinue, the same hook as the dialog's later action.
        termText.setOnClickListener {
            onTermClicked(it)
        }
        // Started here, after scrollableView is bound, because the scroll runnable reads it.
        startAutoScroll()
    }

    private fun onTermClicked(it: View) {
        onContinue()
    }

    private fun onProductSelected(item: ProductItem) {
        bindProduct(item)
    }

    /**
     * The tapped view is ignored; the subclass always receives closeButton.
     */
    private fun onCloseButtonTapped(view: View) {
        showCloseButton(closeButton)
    }

    /**
     * The subclass hook runs first, and then the popup is shown anchored to the tapped view.
     */
    private fun onMoreClicked(view: View) {
        onMoreAction(moreButton)
        showMorePopup(view)
    }

    /**
     * Uses the same event name as the upgrade button, so both buttons log the same event.
     */
    private fun onContinueClicked(view: View) {
        logScreenEvent(activity, "UP_BTN_PR_SCREEN")
        applyPurchaseClick(continueButton)
    }

    /**
     * Returns null before bindViews sets listView, and null when no item has selected set. If
     * several items are selected, the first in list order wins. The cast expects the
     * ProductListAdapter attached in bindViews.
     */
    fun getSelectedProduct(): ProductItem? {
        if (!::listView.isInitialized) return null
        val adapter = listView.adapter as ProductListAdapter
        return adapter.currentList.firstOrNull { it.selected }
    }

    /**
     * Fills both user-count labels with the given string and skips any label the layout lacks. The
     * inner try swallows a failure on the subscription label by itself, while a failure on the
     * worldwide label skips the subscription label too.
     */
    fun setUsers(users: String) {
        try {
            if (::worldwideText.isInitialized) {
                worldwideText.let { it.text = it.context.getString(R.string.worldwide_users, users) }
            }
            try {
                if (::subscriptionText.isInitialized) {
                    subscriptionText.let { it.text = it.context.getString(R.string.app_subscription_users, users) }
                }
            } catch (_: Throwable) {

            }
        } catch (_: Throwable) {

        }

    }

    /**
     * Picks the product list's layout manager from the layout type. Counts above 3 are capped, so
     * 5 gives 3 columns in the default grid. The type-four branch uses 2 columns whenever
     * spanCount is above 1; above 2 it also lets the first item span both columns, so spanCount 3
     * gives a full-width first row followed by pairs. Linear layout types ignore spanCount.
     */
    fun setSpanCount(spanCount: Int) {
        val maxSpanCount = if (spanCount >= 3) 3 else spanCount
        if (isTypeZero(layoutType)) {
            listView.layoutManager = GridLayoutManager(requireContext(), maxSpanCount)
        } else if (isTypeOne(layoutType) || isTypeTwo(layoutType) || isTypeThree(layoutType)) {
            listView.layoutManager = LinearLayoutManager(requireContext())
        } else if (isTypeFour(layoutType)) {
            val layoutManager =
                GridLayoutManager(requireContext(), if (spanCount > 1) 2 else maxSpanCount)
            if (spanCount > 2) {
                layoutManager.spanSizeLookup = GridSpanLookup()
            }
            listView.layoutManager = layoutManager
        } else {
            listView.layoutManager = GridLayoutManager(requireContext(), maxSpanCount)
        }

    }

    /**
     * Gives position 0 two spans and every other position one, matching the two-column grid set in
     * setSpanCount.
     */
    class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 2 else 1
        }

    }

    /**
     * Only the type-zero and type-one layouts change the window colours; other layouts leave them
     * as they are.
     */
    private fun updateStatusBar(layout: Int) {
        if (layout == R.layout.paywall_type_zero) {
            activity?.applyWindowColors(android.R.color.white)
        } else if (layout == R.layout.paywall_type_one) {
            activity?.applyWindowColors(android.R.color.white)
        }

    }

    /**
     * The popup is focusable (the last constructor argument is true), so it takes input and a tap
     * outside dismisses it. It drops below the anchor, shifted 50 px to the right. The listeners
     * are set after showing, and each gets the popup itself so its action can dismiss it.
     */
    private fun showMorePopup(anchorView: View) {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupBinding = TextPairBinding.inflate(inflater)
        val popupWindow = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.showAsDropDown(anchorView, 50, 0)
        popupBinding.apply {
            secondaryText.setOnClickListener { view ->
                onPopupCancel(popupWindow, view)
            }
            primaryText.setOnClickListener { view ->
                openSubscriptions(popupWindow, view)
            }
        }
    }

    /**
     * Dismisses the popup first, then tells the subclass.
     */
    private fun onPopupCancel(popupWindow: PopupWindow, it: View) {

        popupWindow.dismiss()
        dismissPopup()

    }

    /**
     * Opens the store's subscription management page with ACTION_VIEW. If starting the activity
     * throws, for example when nothing handles the intent, the error is ignored and the popup is
     * still dismissed.
     */
    private fun openSubscriptions(
        popupWindow: PopupWindow,
        it: View
    ) {

        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        } catch (_: Throwable) {

        }
        popupWindow.dismiss()
    }

    /**
     * Runs only when the layout type resolves to the type-zero layout. Every 3000 ms the pager
     * moves one page forward, and after the last page it jumps back to page 0 without animation;
     * with 4 pages it shows 0, 1, 2, 3, 0. The runnable reposts itself only while the fragment is
     * added and the view is a ViewPager2, so the loop ends once either condition stops holding.
     */
    private fun startAutoScroll() {
        if (getLayoutRes(layoutType) != R.layout.paywall_type_zero) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        val scrollRunnable = object : Runnable {
            override fun run() {
                try {
                    if (isAdded) {
                        val view = scrollableView
                        if (view is ViewPager2) {
                            val currentItem = view.currentItem
                            // Index of the last page. An empty adapter gives -1, so the else
                            // branch sets page 0.
                            val itemCount = (view.adapter?.itemCount ?: 0) - 1
                            if (currentItem < itemCount) {
                                view.currentItem = view.currentItem + 1
                            } else {
                                view.setCurrentItem(0, false)
                            }
                            handler.postDelayed(this, 3000L)
                        }
                    }

                } catch (_: Throwable) {

                }
            }
        }
        handler.postDelayed(scrollRunnable, 3000L)
    }

    /* -------------------- Purchase UI -------------------- */
    fun disableContinue() {
        // Dims the button to 30% opacity while it is disabled; enableContinue restores full
        // opacity. Both do nothing before the button is bound.
        if (::continueButton.isInitialized) {
            continueButton.apply {
                isEnabled = false
                alpha = 0.3f
            }
        }
    }

    fun enableContinue() {
        if (::continueButton.isInitialized) {
            continueButton.apply {
                isEnabled = true
                alpha = 1.0f
            }
        }
    }

    /**
     * Called for each product selection. A non-empty enableFreeTrail shows the auto-renew note and
     * the trial label, aligned to the top with 8 dp of top padding. Otherwise the note is gone and
     * the plain label is centered with no padding. The free-trial text label is set in both cases.
     */
    fun bindProduct(value: ProductItem) {
        freeTrialText.text = getString(R.string.free_trial_label)
        if (value.enableFreeTrail.isNotEmpty() && ::continueButton.isInitialized) {
            if (::autoRenewText.isInitialized) {
                autoRenewText.visibility = View.VISIBLE
            }
            if (::continueButton.isInitialized) {
                continueButton.text = "" + getString(R.string.continue_with_trial)
                continueButton.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                continueButton.setPadding(0, dpToPx(context, 8), 0, 0)
            }
        } else {
            if (::autoRenewText.isInitialized) {
                autoRenewText.visibility = View.GONE
            }
            if (::continueButton.isInitialized) {
                continueButton.text = "" + getString(R.string.continue_label)
                continueButton.gravity = Gravity.CENTER
                continueButton.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Multiplies by the screen density and truncates, so 8 dp at density 2.625 gives 21 px.
     * Without a context, the dp value is returned unchanged.
     */
    private fun dpToPx(context: Context?, dp: Int): Int {
        return if (context != null) {
            (dp * context.resources.displayMetrics.density).toInt()
        } else {
            dp
        }
    }

    // Hàm cập nhật lại description theo danh sách ProductItem
    fun updateTermText(list: List<ProductItem>) {
        // Builds the description from an intro that names the project, then one clause for each
        // product with non-empty offerDays and subType "true", joined by ", and the ", then a
        // billing sentence. With two such products the result is intro, first clause, ", and the
        // ", second clause, then billing. A product with offerDays but another subType adds no
        // clause yet still sets anyTrial. If no product has offerDays, the text stays unchanged.
        // Errors are only logged.
        try {
            if (!::descriptionText.isInitialized) return
            val base = "${getString(R.string.description_intro, getProjectName())}"
            var s = base
            var anyTrial = false
            // Lặp qua tất cả sản phẩm để kiểm tra có free trial (subType == "true") không
            if (context != null) {
                for (p in list) {
                    // Chỉ xử lý những product có offerDays
                    if (!TextUtils.isEmpty(p.offerDays)) {
                        if (p.subType == "true") {
                            // Nếu không phải product đầu tiên, nối dấu phẩy
                            if (s != base) s += ", and the "
                            // Each clause is the display name, the price prefix, perTime, the
                            // price suffix, the trial days from offerDays, and then the trial
                            // suffix.
                            val displayName = p.getDisplayName(requireContext())
                            s += "$displayName ${getString(R.string.description_price_prefix)}${p.perTime}"
                            s += "${getString(R.string.description_price_suffix)} ${getString(R.string.description_trial_days,p.offerDays)} ${getString(R.string.description_trial_suffix)}"
                        }
                        anyTrial = true
                    }
                }
            }
            s += (getString(R.string.description_billing))
            if(anyTrial) {
                descriptionText.text = s
            }
        } catch (e: Throwable) {
            Log.d("update_tag", "updateTerm: ${e.message}")
        }
    }

    /**
     * Picks the feature slides by project type and layout type. Types one and two reorder the
     * items with alternate images and end with a closing slide, types three and four get a single
     * banner item, and other layout values use the type-zero list. Project types other than the
     * two handled here get an empty list.
     */
    private fun buildFeatureItems(): List<ScrollableItem> {
        val items = mutableListOf<ScrollableItem>()
        if (getProjectType() == ProjectType.FILE_MANGER) {
            if (isTypeZero(layoutType)) {
                items.add(ScrollableItem(getString(R.string.feature_headline), R.drawable.ic_feature_headline))
                items.add(ScrollableItem(getString(R.string.file_feature_second), R.drawable.ic_file_feature_second))
                items.add(ScrollableItem(getString(R.string.file_feature_third), R.drawable.ic_file_feature_third))
                items.add(ScrollableItem(getString(R.string.file_feature_fourth), R.drawable.ic_file_feature_fourth))
            } else if (isTypeOne(layoutType) || isTypeTwo(layoutType)) {
                items.add(ScrollableItem(getString(R.string.file_feature_third), R.drawable.ic_file_feature_third_alt))
                items.add(ScrollableItem(getString(R.string.file_feature_second), R.drawable.ic_file_feature_second_alt))
                items.add(ScrollableItem(getString(R.string.file_feature_fourth), R.drawable.ic_file_feature_fourth_alt))
                items.add(ScrollableItem(getString(R.string.feature_closing), R.drawable.ic_feature_closing))
            } else if (isTypeThree(layoutType) || isTypeFour(layoutType)) {
                items.add(
                    ScrollableItem(
                        getString(R.string.feature_headline),
                        R.drawable.ic_feature_banner
                    )
                )
            } else {
                items.add(ScrollableItem(getString(R.string.feature_headline), R.drawable.ic_feature_headline))
                items.add(ScrollableItem(getString(R.string.file_feature_second), R.drawable.ic_file_feature_second))
                items.add(ScrollableItem(getString(R.string.file_feature_third), R.drawable.ic_file_feature_third))
                items.add(ScrollableItem(getString(R.string.file_feature_fourth), R.drawable.ic_file_feature_fourth))
            }
        } else if (getProjectType() == ProjectType.VIDEO_PLAYER) {
            if (isTypeZero(layoutType)) {
                items.add(ScrollableItem(getString(R.string.feature_headline), R.drawable.ic_feature_headline))
                items.add(ScrollableItem(getString(R.string.video_feature_second), R.drawable.ic_video_feature_second))
                items.add(ScrollableItem(getString(R.string.video_feature_third), R.drawable.ic_video_feature_third))
                items.add(ScrollableItem(getString(R.string.video_feature_fourth), R.drawable.ic_video_feature_fourth))
            } else if (isTypeOne(layoutType) || isTypeTwo(layoutType)) {
                items.add(ScrollableItem(getString(R.string.video_feature_fourth), R.drawable.ic_feature_banner))
                items.add(ScrollableItem(getString(R.string.video_feature_second), R.drawable.ic_video_feature_second_alt))
                items.add(ScrollableItem(getString(R.string.video_feature_third), R.drawable.ic_video_feature_third_alt))
                items.add(ScrollableItem(getString(R.string.feature_closing), R.drawable.ic_feature_closing))
            } else if (isTypeThree(layoutType) || isTypeFour(layoutType)) {
                items.add(
                    ScrollableItem(
                        getString(R.string.feature_headline),
                        R.drawable.ic_feature_banner
                    )
                )
            } else {
                items.add(ScrollableItem(getString(R.string.feature_headline), R.drawable.ic_feature_headline))
                items.add(ScrollableItem(getString(R.string.video_feature_second), R.drawable.ic_video_feature_second))
                items.add(ScrollableItem(getString(R.string.video_feature_third), R.drawable.ic_video_feature_third))
                items.add(ScrollableItem(getString(R.string.video_feature_fourth), R.drawable.ic_video_feature_fourth))
            }
        }
        return items
    }

    /**
     * Before the view exists, view is null and nothing changes. Project types other than the two
     * handled here leave the title as the layout set it.
     */
    fun updateTitle() {
        try {
            val title = view?.findViewById<TextView>(R.id.paywall_title)
            val type = getProjectType()
            if (type == ProjectType.VIDEO_PLAYER) {
                title?.text = getString(R.string.video_player_title)
            } else if (type == ProjectType.FILE_MANGER) {
                title?.text = getString(R.string.file_manager_name)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Used in the description intro. Returns an empty string for project types other than the two
     * handled here.
     */
    private fun getProjectName(): String {
        val type = getProjectType()
        return if (type == ProjectType.VIDEO_PLAYER) {
            getString(R.string.video_player_name)
        } else if (type == ProjectType.FILE_MANGER) {
            getString(R.string.file_manager_name)
        } else {
            ""
        }
    }

    /* -------------------- static -------------------- */
    companion object {
        /**
         * Lives in the companion so choosing a layout needs no instance. Values that match no type
         * check fall back to the type-zero layout, the same result as type zero itself.
         */
        fun getLayoutRes(layoutType: Int): Int {
            return if (isTypeZero(layoutType)) {
                R.layout.paywall_type_zero
            } else if (isTypeOne(layoutType)) {
                R.layout.paywall_type_one
            } else if (isTypeTwo(layoutType)) {
                R.layout.paywall_type_two
            } else if (isTypeThree(layoutType)) {
                R.layout.paywall_type_three
            } else if (isTypeFour(layoutType)) {
                R.layout.paywall_type_four
            } else {
                R.layout.paywall_type_zero
            }
        }
    }

}

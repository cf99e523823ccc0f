/*
 * Builds the cloud storage settings screen and runs the PIN dialogs behind it. onViewCreated loads
 * a bottom banner when the ad loader allows it, seeds both PIN switches from settingsManager, and
 * wires the switch and buttons. Storage calls run in coroutines tied to the view lifecycle. The
 * PIN button opens either the create dialog or an options dialog, which chains to
 * verify-then-disable or verify-then-define-new. The binding and the adsHidden flag are shared
 * state: late callbacks reach the view only through binding, and onDestroyView clears it and
 * undoes any ad hiding the banner callback did.
 */
package com.ixrovel.cloudstorage

import util.ActivityResolver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import databinding.CloudSettingsBinding
import filemanager.files.fileexplorer.android.folder.R

class CloudSettingsFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; late coroutines and dialog callbacks
     * read it with ?. so they do nothing once the view is gone.
     */
    private var binding: CloudSettingsBinding? = null
    /**
     * Set to true only after this fragment's banner loaded and hid the activity's ads;
     * onDestroyView reads it to decide whether to show them again.
     */
    private var adsHidden = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = CloudSettingsBinding.inflate(inflater, container, false)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If nothing resolves, the method returns before any listener is attached, leaving the
        // inflated view without handlers.
        val context = ActivityResolver.resolve(this) ?: return
        val adLoader = CloudStorageActivity.adLoader()
        // Captured once so the coroutine and listeners below keep this view's binding even after
        // the field is cleared; the banner callback compares the field against this reference.
        val b = binding ?: return
        // The ad check and the switch seeding run in order inside one coroutine, so the switches
        // are set only after isAdEligible returns.
        viewLifecycleOwner.lifecycleScope.launch {
            if (adLoader.isAdEligible(context)) {
                // success reports whether the banner loaded; on false nothing changes and the
                // frame keeps its current visibility.
                adLoader.loadBanner(context, b.adFrameSettings, "bottom") { success ->
                    if (success) {
                        // Once the banner is shown, hide the activity's own ads until this view is destroyed
                        runCatching {
                            // The banner callback can arrive after the fragment is detached, so
                            // the activity is only touched while this view still exists, and
                            // runCatching swallows anything the call throws.
                            if (isAdded && binding === b) {
                                context.setAdsHidden(true)
                                adsHidden = true
                            }
                        }
                    }
                }
            } else {
                // Ineligible users get the frame set to GONE so it takes no space in the layout.
                b.adFrameSettings.visibility = View.GONE
            }

            // Set initial state
            b.pinSwitch.isChecked = context.settingsManager.isPinEnabled()
            // pinSwitch mirrors isPinEnabled and pinSetSwitch mirrors isPinSet; the create and
            // disable dialogs below keep pinSetSwitch in step after they change storage.
            b.pinSetSwitch.isChecked = context.settingsManager.isPinSet()
        }

        b.pinSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Each toggle persists the new checked value in its own coroutine, which is
                // cancelled if the view is destroyed first.
                context.settingsManager.setPinEnabled(isChecked)
            }
        }

        // Set PIN / Options Button
        b.pinButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Storage is read at tap time rather than taken from pinSetSwitch, so the choice
                // follows the stored PIN even if the switch is stale.
                if (context.settingsManager.isPinSet()) {
                    showPinOptionsDialog()
                } else {
                    showCreatePinDialog()
                }
            }
        }

        b.manageAccountsButton.setOnClickListener {
            context.navigateTo(CloudStorageActivity.Screen.MANAGE_ACCOUNTS)
        }
    }

    /**
     * Offers change, disable or cancel; each choice dismisses this dialog before opening the next
     * one, so only one PIN dialog is on screen at a time.
     */
    private fun showPinOptionsDialog() {
        val context = getActivity() as? CloudStorageActivity ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_options, null)
        val btnChangePin = dialogView.findViewById<View>(R.id.btn_change_pin)
        val btnDisablePin = dialogView.findViewById<View>(R.id.btn_disable_pin)
        val btnCancel = dialogView.findViewById<View>(R.id.btn_cancel)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        // Replaces the window's default background with a transparent one so only the inflated
        // layout's own background is drawn.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnChangePin.setOnClickListener {
            dialog.dismiss()
            showChangePinDialog()
        }
        btnDisablePin.setOnClickListener {
            dialog.dismiss()
            showVerifyPinDialogToDisable()
        }
        dialog.show()
    }

    /**
     * Asks for the current PIN and, if it matches, calls setPinActive(false) and unticks
     * pinSetSwitch; a mismatch shows a toast and leaves the dialog open for another try.
     */
    private fun showVerifyPinDialogToDisable() {
        val context = getActivity() as? CloudStorageActivity ?: return
        // The application context is used for the success toast because the dialog, and possibly
        // the view, may be gone by the time it shows.
        val appCtx = getContext()?.applicationContext ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_input, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        val headline = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val input = dialogView.findViewById<EditText>(R.id.et_pin)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        title.setText(R.string.disable_pin_title)
        headline.setText(R.string.disable_pin_message)
        input.setHint(R.string.disable_pin_hint)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD

        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            // Input is trimmed but not length-checked here; only equality with the stored PIN
            // matters, so " 1234 " matches a stored "1234".
            val pin = input.text.toString().trim()
            viewLifecycleOwner.lifecycleScope.launch {
                val stored = context.settingsManager.getStoredPin()
                if (pin == stored) {
                    context.settingsManager.setPinActive(false)
                    // binding is null if the view was destroyed while storage was being read, in
                    // which case the switch update is skipped.
                    binding?.pinSetSwitch?.isChecked = false
                    Toast.makeText(appCtx, R.string.pin_disabled, Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, R.string.disable_pin_incorrect, Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show()
    }

    /**
     * First step of a PIN change: it verifies the current PIN and then hands off to
     * showDefineNewPinDialog, saving nothing itself.
     */
    private fun showChangePinDialog() {
        val context = getActivity() as? CloudStorageActivity ?: return
        getContext()?.applicationContext ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_input, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        val headline = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val input = dialogView.findViewById<EditText>(R.id.et_pin)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        title.setText(R.string.change_pin_title)
        headline.setText(R.string.change_pin_message)
        input.setHint(R.string.change_pin_hint)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD

        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val pin = input.text.toString().trim()
            viewLifecycleOwner.lifecycleScope.launch {
                val stored = context.settingsManager.getStoredPin()
                if (pin == stored) {
                    dialog.dismiss()
                    showDefineNewPinDialog()
                } else {
                    Toast.makeText(context, R.string.change_pin_incorrect, Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show()
    }

    /**
     * Creates a PIN when none is stored, then saves it and marks it active.
     */
    private fun showCreatePinDialog() {
        val context = getActivity() as? CloudStorageActivity ?: return
        val appCtx = getContext()?.applicationContext ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_input, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        val headline = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val input = dialogView.findViewById<EditText>(R.id.et_pin)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        title.setText(R.string.create_pin_title)
        headline.setText(R.string.create_pin_message)
        input.setHint(R.string.create_pin_hint)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val pin = input.text.toString().trim()
            // Accepts exactly four digits after trimming: "1234" passes, while "123", "12345" and
            // "12a4" get a toast and the dialog stays open.
            if (pin.length == 4 && pin.all { it.isDigit() }) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The PIN is saved before it is marked active, and the switch is ticked only
                    // after both calls return.
                    context.settingsManager.savePin(pin)
                    context.settingsManager.setPinActive(true)
                    binding?.pinSetSwitch?.isChecked = true
                    Toast.makeText(appCtx, R.string.pin_created, Toast.LENGTH_SHORT).show()
                }
                // The dialog is dismissed right away while the save is still running; the success
                // toast uses the application context so it can still show afterwards.
                dialog.dismiss()
            } else {
                Toast.makeText(context, R.string.pin_must_be_four_digits, Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Final step of a PIN change, reached only after showChangePinDialog verified the current PIN.
     * It uses the same four-digit rule as showCreatePinDialog but never calls setPinActive, so the
     * active flag and pinSetSwitch keep their state.
     */
    private fun showDefineNewPinDialog() {
        val context = getActivity() as? CloudStorageActivity ?: return
        val appCtx = getContext()?.applicationContext ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_input, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_dialog_title)
        val headline = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val input = dialogView.findViewById<EditText>(R.id.et_pin)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)

        title.setText(R.string.new_pin_title)
        headline.setText(R.string.new_pin_message)
        input.setHint(R.string.new_pin_hint)
        input.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD

        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val pin = input.text.toString().trim()
            if (pin.length == 4 && pin.all { it.isDigit() }) {
                viewLifecycleOwner.lifecycleScope.launch {
                    context.settingsManager.savePin(pin)
                    Toast.makeText(appCtx, R.string.pin_updated, Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            } else {
                Toast.makeText(context, R.string.pin_must_be_four_digits, Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    override fun onDestroyView() {
        // Cleared first so any banner callback still pending fails its binding === b check and
        // cannot hide the ads again after they are restored below.
        binding = null
        // Only when the banner callback hid the activity's ads does teardown show them again.
        if (adsHidden) {
            ActivityResolver.resolve(this)?.setAdsHidden(false)
        }
        super.onDestroyView()
    }
}

/*
 * Shows recognized text in an editable view and lets the user copy, share, export to PDF, delete,
 * edit or translate it. On resume, setUpdateData reads the saved entry from the activity-scoped
 * TextDataViewModel and applies its text, size, font, styles and language. A TextWatcher then
 * reapplies underline and bold/italic after every edit. The text is written back through
 * upsertText on edit, share, stop and view destruction, so the stored copy tracks what is shown.
 * Translation runs from the language dialog, which calls back onLanguageSelected, then
 * TextRecognitionViewModel, with the hosting activity showing and hiding the loader.
 */
package com.zenrera.textrecognizer.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenrera.textrecognizer.DeleteConfirmDialog
import com.zenrera.textrecognizer.LanguageDialogFragment
import com.zenrera.textrecognizer.OnLanguageSelectedListener
import com.zenrera.textrecognizer.OnTextRecListener
import com.zenrera.textrecognizer.R
import com.zenrera.textrecognizer.database.TextDataViewModel
import com.zenrera.textrecognizer.databinding.DocReadyViewBinding
import com.zenrera.textrecognizer.databinding.FragmentExtractTextBinding
import com.zenrera.textrecognizer.textrec.TextRecognitionHelper
import com.zenrera.textrecognizer.textrec.TextRecognitionViewModel
import com.zenrera.textrecognizer.textrec.Translation
import com.zenrera.textrecognizer.theme.generateFullPaginatedPdf
import com.example.resources.ThemeUtils.isNetworkAvailable as isDeviceOnline
import com.zenrera.textrecognizer.theme.showConnectionBottomSheet

class ExtractTextFragment : Fragment(), OnLanguageSelectedListener {

    /**
     * Scoped to the activity, so this instance is shared with the activity and its other
     * fragments; it runs translation.
     */
    val viewModel: TextRecognitionViewModel by lazy {
        ViewModelProvider(requireActivity())[TextRecognitionViewModel::class.java]
    }
    /**
     * Also activity-scoped; holds the current textEntryData and persists text and language through
     * upsertText and upsertLanguage.
     */
    val textRecognitionViewModel: TextDataViewModel by lazy {
        ViewModelProvider(requireActivity())[TextDataViewModel::class.java]
    }

    private var _binding: FragmentExtractTextBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentExtractTextBinding get() = _binding!!
    /**
     * "Default" selects Typeface.DEFAULT; any other value is loaded as an asset under font/.
     */
    private var fontTypeFace = "Default"
    /**
     * Kept as text with an sp suffix and parsed back to a float in setUpdateData.
     */
    private var fontDp = "14sp"
    /**
     * Must be a key of Translation.languageMap, because its index there is the language position
     * passed to onLanguageSelected.
     */
    var langCode = "en"
    /**
     * The host activity must implement OnTextRecListener, or reading this property throws
     * ClassCastException.
     */
    val listener: OnTextRecListener get() = requireActivity() as OnTextRecListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExtractTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.copyBtn.setOnClickListener {
            // Any failure from the clipboard service is swallowed by runCatching. Empty text
            // copies nothing and shows no toast.
            runCatching {
                val text = binding.textContent.text.toString()
                if (text.isNotEmpty()) {
                    val clipboard =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("ExtractedText", text)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        binding.editBtn.setOnClickListener {
            val text = binding.textContent.text.toString()
            // Saves the current text before handing it to the activity, so the edit screen and the
            // stored entry start from the same content.
            textRecognitionViewModel.upsertText(text)
            listener.onMoveToEdit(text)
        }
        binding.deleteBtn.setOnClickListener {
            val text = binding.textContent.text.toString()
            if (text.isNotEmpty()) {
                // Clearing the view only empties it here; the empty text reaches storage on the
                // next upsertText, such as in onStop.
                DeleteConfirmDialog(
                    doConfirm = {
                        binding.textContent.setText("")
                    },
                    doCancel = {
                    },
                    true
                ).show(childFragmentManager, "")
            }
        }
        // The language label and the translate button open the same dialog; its selection comes
        // back through onLanguageSelected.
        binding.textLang.setOnClickListener {
            val text = binding.textContent.text.toString()
            if (text.isNotEmpty()) {
                val dialog = LanguageDialogFragment()
                dialog.show(childFragmentManager, "LanguageDialog")
            }
        }
        binding.translateBtn.setOnClickListener {
            val text = binding.textContent.text.toString()
            if (text.isNotEmpty()) {
                val dialog = LanguageDialogFragment()
                dialog.show(childFragmentManager, "LanguageDialog")
            }
        }

        binding.textContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Styles are read from textEntryData on every change, so edits and setText calls keep
            // the stored underline, bold and italic. oldTypeFace keeps the font family that
            // setUpdateData chose and only swaps the style.
            override fun afterTextChanged(s: Editable?) {

                val entryData = textRecognitionViewModel.textEntryData
                s?.let {
                    if (!entryData.textStyleTypeUnderLine) {
                        // Removes every UnderlineSpan in the text, not only the ones added here.
                        removeUnderlineSpan(it)
                    } else {
                        // The span covers only the length at this moment, so reapplying it after
                        // each change extends it over newly typed text.
                        addUnderlineSpan(it)
                    }
                    if (entryData.textStyleTypeItalic && entryData.textStyleTypeBold) {
                        binding.textContent.setTypeface(
                            oldTypeFace,
                            Typeface.BOLD_ITALIC
                        )
                    } else if (entryData.textStyleTypeBold) {
                        binding.textContent.setTypeface(
                            oldTypeFace,
                            Typeface.BOLD
                        )
                    } else if (entryData.textStyleTypeItalic) {
                        binding.textContent.setTypeface(
                            oldTypeFace,
                            Typeface.ITALIC
                        )
                    } else {
                        binding.textContent.setTypeface(
                            oldTypeFace,
                            Typeface.NORMAL
                        )
                    }

                }
            }
        })
        binding.shareBtn.setOnClickListener {
            val text = binding.textContent.text.toString()
            // The text is saved even when it is empty, but the share chooser opens only for
            // non-empty text.
            textRecognitionViewModel.upsertText(text)
            if (text.isNotEmpty()) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                }
                startActivity(Intent.createChooser(sendIntent, "Share text via"))
            }
        }
        binding.pdfBtn.setOnClickListener {
            val text = binding.textContent.text
            if ((text ?: "").isNotEmpty()) {
                // Exports the laid-out TextView, so the current font, size and styles are used.
                // The ready dialog is then shown.
                generateFullPaginatedPdf(binding.textContent)
                showCustomDialog(requireActivity())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on other screens, such as edits, appear when
        // the user returns.
        setUpdateData()
    }

    override fun onStop() {
        super.onStop()
        // Persists the text while the view still exists, which covers the app moving to the
        // background.
        textRecognitionViewModel.upsertText(binding.textContent.text.toString())
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, because upsertText reads the view through binding.
        textRecognitionViewModel.upsertText(binding.textContent.text.toString())
        // Hides any loader a pending translation may have left on screen, since the result
        // callback skips hideLoader once the fragment is no longer added.
        listener.hideLoader()
        super.onDestroyView()
        _binding = null
    }

    private fun setUpdateData() {
        val data = textRecognitionViewModel.textEntryData
        langCode = data.translatedLanguage
        // setText triggers afterTextChanged, which already applies the stored styles using the
        // current typeface. The calls below then set the stored font.
        binding.textContent.setText(data.text)
        // Places the cursor after the last character.
        binding.textContent.setSelection(data.text.length)
        // A null fontPath keeps the previous family, which starts as "Default".
        fontTypeFace = data.fontPath ?: fontTypeFace
        // The stored float size is truncated to whole sp. For example, 16.7 becomes "16sp" and is
        // then parsed back to 16.0.
        fontDp = data.textSize.toInt().toString() + "sp"
        addCenterLine(data.textStyleTypeStrick)
        if (data.textStyleTypeUnderLine) {
            addUnderlineSpan(binding.textContent.editableText)
        }
        val typeFace = if (fontTypeFace.contains("Default")) {
            Typeface.DEFAULT
        } else {
            // For example, a fontPath of "roboto.ttf" loads assets/font/roboto.ttf.
            Typeface.createFromAsset(context?.assets, "font/$fontTypeFace")
        }
        val fontDpFloat = fontDp.replace("sp", "").toFloat()
        // TextView.textSize takes a value in sp, so 16.0 displays as 16sp.
        binding.textContent.textSize = fontDpFloat
        if (data.textStyleTypeItalic && data.textStyleTypeBold) {
            binding.textContent.setTypeface(typeFace, Typeface.BOLD_ITALIC)
        } else if (data.textStyleTypeBold) {
            binding.textContent.setTypeface(typeFace, Typeface.BOLD)
        } else if (data.textStyleTypeItalic) {
            binding.textContent.setTypeface(typeFace, Typeface.ITALIC)
        } else {
            binding.textContent.setTypeface(typeFace, Typeface.NORMAL)
        }
        // Passing false only updates langCode and the "text in" label from the stored language,
        // without starting a translation.
        onLanguageSelected(
            getLastSelectedLanguage(),
            false
        )
    }

    /**
     * Sets or clears only the strike-through bit, leaving other paint flags intact. For example,
     * flags 0x01 or STRIKE_THRU (0x10) gives 0x11, and clearing it gives 0x01 again.
     */
    fun addCenterLine(isCenterLine: Boolean) {
        if (isCenterLine) {
            binding.textContent.paintFlags = binding.textContent.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.textContent.paintFlags =
                binding.textContent.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    fun addUnderlineSpan(text: Editable) {
        // Spans the whole current text with no flags. Calling it again stacks a further
        // UnderlineSpan over the same range.
        text.setSpan(
            UnderlineSpan(),
            0,
            text.length,
            0
        )
    }

    fun removeUnderlineSpan(text: Editable) {
        val spans = text.getSpans(0, text.length, UnderlineSpan::class.java)
        for (span in spans) {
            text.removeSpan(span)
        }
    }

    override fun getLastSelectedLanguage(): Int {
        // Gives the position of langCode in the map's key order, which matches the order of
        // entries used in onLanguageSelected.
        return Translation.languageMap.keys.indexOf(langCode)
    }

    val oldTypeFace: Typeface
        get() {
            // Falls back to DEFAULT when the view has no typeface yet.
            if (binding.textContent.typeface == null) return Typeface.DEFAULT
            return binding.textContent.typeface
        }

    override fun onLanguageSelected(
        language: Int,
        translateActive: Boolean
    ) {
        // language is a position in the map's iteration order, not a code; the key at that
        // position becomes langCode.
        val entry = Translation.languageMap.entries.toList()
            .get(language)
        langCode = entry.key
        binding.textLang.setText(getString(R.string.text_in) + entry.value)
        if (translateActive) {
            // Offline, no loader is shown and the connection sheet is shown instead.
            if (isDeviceOnline(requireActivity())) {
                listener.showLoader(entry.value)
                // Translates the current text into langCode; the callback may arrive after the
                // fragment has been removed.
                viewModel.translateText(
                    binding.textContent.text.toString(),
                    langCode
                ) { result ->
                    if (isAdded) {
                        listener.hideLoader()
                    }
                    if (result is TextRecognitionHelper.TextRecResult.OnSuccess && isAdded) {
                        // Language and text are stored before setText, so the TextWatcher and
                        // later reloads read the translated state.
                        textRecognitionViewModel.upsertLanguage(langCode)
                        textRecognitionViewModel.upsertText(result.text)
                        binding.textContent.setText(result.text)
                    }
                }
            } else {
                showConnectionBottomSheet(requireActivity())
            }
        }
    }

    fun showCustomDialog(context: Context) {
        runCatching {
            val dialog = Dialog(context)
            // This local binding shadows the fragment's binding and belongs only to the dialog. It
            // is inflated with the fragment's inflater.
            val binding = DocReadyViewBinding.inflate(layoutInflater)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(binding.root)
            // A transparent window background leaves only the inflated layout visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.btnDone.setOnClickListener {
                dialog.dismiss()
            }
            // Errors while building or showing the dialog are swallowed by runCatching, so the PDF
            // step is unaffected.
            dialog.show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(text: String): ExtractTextFragment {
            val args = Bundle()
            val fragment = ExtractTextFragment()
            // Stores the text under the key "text" in the fragment's arguments.
            args.putString("text", text)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Screen that either saves a recovery question and answer to preferences or, in retrieve mode,
 * checks a typed answer against the saved one. onCreate reads two boolean extras, sets up the
 * layout for the chosen mode, and wires the listeners. The question list fills question, and the
 * text watcher fills answer and retrieveAnswer. The save button reads those fields: it either
 * stores both preferences and opens a home screen, or compares the answers without regard to case
 * and opens the calculator on a match.
 */
package com.beldarex.hiderx.activity

import utils.ViewUtils
import databinding.SecurityQuestionBinding
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import adapters.QuestionAdapter
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.example.resources.RemoteConfigUtils
import java.util.Locale

class SecurityQuestion : BaseParentActivityHiderx() {
    private lateinit var binding: SecurityQuestionBinding
    private var question: String? = null
    private var answer: String? = null
    private var questionListVisible = false
    private var retrieveAnswer: String? = null
    private var fromNotes: Boolean? = false
    /**
     * Exposes isRetrieve, which is set once in onCreate; the text watcher reads it to decide
     * whether to copy typed text into retrieveAnswer.
     */
    val isRetrieveMode: Boolean
        get() = isRetrieve

    private var isRetrieve = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecurityQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadBannerAd(26)
        // NO_FLAG != 0 evaluates to false, so a missing extra means setup mode rather than
        // retrieve mode.
        isRetrieve = intent?.getBooleanExtra("is_retrieve_ans", NO_FLAG != 0)!!
        // Kept nullable and forwarded as is to the calculator when the answer matches.
        fromNotes = intent?.getBooleanExtra("FROM_NOTES", NO_FLAG != 0)
        // In retrieve mode the saved question is shown and the user answers it
        if (isRetrieve) {
            val savedQuestion = HiderUtils.getStringPref(this, "hider_recovery_q")
            binding.titleTxt.text = getString(R.string.retrieve_title)
            binding.descriptionTxt.text = getString(R.string.retrieve_subtitle)
            ViewUtils.hide(binding.skipbtn)
            binding.savedQuestionTxt.text = savedQuestion
            ViewUtils.hide(binding.expandList)
            ViewUtils.hide(binding.questionTxt)
            binding.savedQuestionTxt.visibility = View.VISIBLE
        }
        // If the array is missing, the adapter is null and no question can be picked, so in setup
        // mode save only shows the prompt to select one.
        val questions = resources?.getStringArray(R.array.security_questions)
        val questionAdapter = if (questions != null) {
            // Picking a question stores it, shows it in the field, collapses the list and brings
            // back the answer box.
            QuestionAdapter(this, questions) { selectedQuestion ->
                question = selectedQuestion
                binding.questionTxt.setText(selectedQuestion)
                ViewUtils.hide(binding.viewQueslist)
                ViewUtils.show(binding.txtBox)
                binding.expandList.setImageResource(R.drawable.ic_arrow_down)
            }
        } else {
            null
        }
        binding.questionRecycler.adapter = questionAdapter
        // Each tap flips between showing the question list and the answer box, and the arrow icon
        // follows whichever is open.
        binding.questionBox.setOnClickListener {
            questionListVisible = !questionListVisible
            if (questionListVisible) {
                ViewUtils.show(binding.viewQueslist)
                ViewUtils.hide(binding.txtBox)
                binding.expandList.setImageResource(R.drawable.ic_arrow_up)
            } else {
                ViewUtils.hide(binding.viewQueslist)
                ViewUtils.show(binding.txtBox)
                binding.expandList.setImageResource(R.drawable.ic_arrow_down)
            }
        }
        binding.answerEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The count is the raw length, so spaces are included.
                binding.charCountTxt.text = s.length.toString()
                // The save button is enabled only for answers of at least two characters
                if (s.length >= 2) {
                    binding.saveBtn.isEnabled = true
                    binding.saveBtn.setBackgroundResource(R.drawable.bg_button_enabled)
                } else {
                    binding.saveBtn.isEnabled = false
                    binding.saveBtn.setBackgroundResource(R.drawable.bg_button_disabled)
                }
                // answer is refreshed on every edit in both modes and is only stored in setup
                // mode.
                answer = s.toString()
                if (isRetrieveMode) {
                    retrieveAnswer = s.toString()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        // The skip button is hidden in retrieve mode, so this path only runs during setup and
        // leaves without saving anything.
        binding.skipbtn.setOnClickListener {
            if (RemoteConfigUtils.isEnableDmHiderx(this)) {
                startActivity(Intent(this, HomeScreenHiderxOld::class.java).putExtra("fromSetUpPassword", true))
                finish()
            } else {
                startActivity(Intent(this, HomeScreen::class.java).putExtra("fromSetUpPassword", true))
                finish()
            }

        }
        binding.saveBtn.setOnClickListener {
            if (isRetrieve) {
                // Both sides are lowercased with Locale.ROOT, so "Paris" matches a saved "paris",
                // but spaces are not trimmed, so "paris " fails. If nothing was ever saved,
                // expectedAnswer is null and cannot equal an answer of two or more characters.
                val expectedAnswer = HiderUtils.getStringPref(this, "hider_recovery_ans")?.lowercase(Locale.ROOT)
                val actualAnswer = retrieveAnswer?.lowercase(Locale.ROOT)

                if (expectedAnswer == actualAnswer) {
                    val intent = Intent(this, CalculatorActivity::class.java)
                    intent.putExtra("FROM_NOTES", fromNotes)
                    startActivity(intent)
                    onBackPressed()
                } else {
                    Toast.makeText(this, "Incorrect answer. Try again", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Only the question needs checking here, because save stays disabled until the
                // answer has at least two characters.
                if (question == null) {
                    Toast.makeText(this, "Please select a question", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The answer is stored with its typed case; the lowercasing happens only when it
                // is compared in retrieve mode.
                HiderUtils.setStringPref(this, "hider_recovery_ans", answer)
                HiderUtils.setStringPref(this, "hider_recovery_q", question)

                // The remote config flag picks the home screen, the same choice the skip button
                // makes.
                if (RemoteConfigUtils.isEnableDmHiderx(this)) {
                    startActivity(Intent(this, HomeScreenHiderxOld::class.java).putExtra("fromSetUpPassword", true))
                    onBackPressed()
                } else {
                    startActivity(Intent(this, HomeScreen::class.java).putExtra("fromSetUpPassword", true))
                    onBackPressed()
                }
            }
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}

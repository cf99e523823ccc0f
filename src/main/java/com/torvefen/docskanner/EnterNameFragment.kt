/*
 * Collects a file name and an optional password for a document save, then returns them to the
 * screen that opened it. The file name watcher turns the save button on only while the name is
 * non-empty, and the password switch turns the two password fields on or off. Saving checks the
 * name, then the password pair, and wraps the values in a FileNameData. That object is written
 * under "file_name" into the previous back stack entry's saved state, and then this screen is
 * popped.
 */
package com.torvefen.docskanner

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.docs.hide
import app.docs.show
import com.torvefen.docskanner.databinding.EnterNameBinding
import com.torvefen.docskanner.ui.FileNameData

internal class EnterNameFragment : Fragment() {

    /**
     * The binding is created on first access, which is the onCreateView call, and the lazy
     * delegate keeps that one instance for the fragment's lifetime.
     */
    private val bindingDelegate = lazy { createBinding() }
    private val binding by bindingDelegate

    /**
     * Mirrors the switch state and is read by onSaveClicked to choose which checks to run.
     */
    private var isPasswordProtected: Boolean = false
    /**
     * Starts empty and is only assigned after a protected save succeeds, just before the screen is
     * popped.
     */
    private var password: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun createBinding(): EnterNameBinding {
        return EnterNameBinding.inflate(layoutInflater)
    }

    private fun bindListeners() {
        // Watchers never show the warning. Only onSaveClicked does that, and the watchers hide it
        // once the two password fields hold equal text.
        binding.passwordSwitch.setOnCheckedChangeListener(::onPasswordToggled)

        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(text: Editable?) {
                // Compares the confirm field against the new password text, so fixing either field
                // first clears the warning.
                if (binding.confirmPasswordInput.text.toString() == text.toString()) {
                    binding.warningMsg.hide()
                }
            }
        })

        binding.confirmPasswordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(text: Editable?) {
                val passwordText = binding.passwordInput.text.toString()
                val confirmPasswordText = text.toString()
                if (confirmPasswordText == passwordText) {
                    binding.warningMsg.hide()
                }
            }
        })

        binding.fileNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // A null or empty name disables the button and switches it to the disabled
                // background and text color. The text color is only set while the fragment has an
                // activity.
                if (!text.isNullOrEmpty()) {
                    binding.saveButton.isEnabled = true
                    binding.saveButton.setBackgroundResource(R.drawable.bg_button_enabled)
                    activity?.resources?.getColor(R.color.b)?.let { color ->
                        binding.saveButton.setTextColor(color)
                    }
                } else {
                    binding.saveButton.isEnabled = false
                    binding.saveButton.setBackgroundResource(R.drawable.bg_button_disabled)
                    activity?.resources?.getColor(R.color.text_disabled)?.let { color ->
                        binding.saveButton.setTextColor(color)
                    }
                }
            }
        })

        binding.backButton.setOnClickListener(::onBackClicked)
        binding.saveButton.setOnClickListener(::onSaveClicked)
    }

    private fun onPasswordToggled(
        button: CompoundButton,
        isChecked: Boolean
    ) {
        // While the switch is off, both password fields are disabled and emptied. Stale text
        // therefore cannot be submitted, and both fields match (empty) when the switch is turned
        // on again.
        isPasswordProtected = isChecked
        binding.passwordInput.isEnabled = isChecked
        binding.confirmPasswordInput.isEnabled = isChecked
        if (!isChecked) {
            binding.passwordInput.text.clear()
            binding.confirmPasswordInput.text.clear()
        }
    }

    private fun onBackClicked(view: View?) {
        findNavController().popBackStack()
    }

    private fun onSaveClicked(view: View?) {
        val fileName = binding.fileNameInput.text.toString()
        if (fileName.isNotEmpty()) {
            if (isPasswordProtected) {
                val password = binding.passwordInput.text.toString()
                val confirmPassword = binding.confirmPasswordInput.text.toString()
                // An empty password also fails the check below, so the user sees both toasts and
                // the warning.
                if (password.isEmpty()) {
                    Toast.makeText(context, "Password can't be empty", Toast.LENGTH_SHORT).show()
                }
                if (password.isNotEmpty() && password == confirmPassword) {
                    this.password = password
                    returnResult(FileNameData(fileName, isPasswordProtected, password))
                } else {
                    binding.warningMsg.show()
                    Toast.makeText(context, "Password didn't match", Toast.LENGTH_SHORT).show()
                }
            } else {
                // An unprotected save passes the password field rather than the input text.
                returnResult(FileNameData(fileName, isPasswordProtected, password))
            }

        } else {
            Toast.makeText(context, "Enter the filename", Toast.LENGTH_SHORT).show()
        }
    }

    private fun returnResult(dataClass: FileNameData) {
        // The result is stored before popping so the previous destination can read it from its
        // SavedStateHandle when it comes back. If there is no previous entry, nothing is stored
        // but the pop still happens.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "file_name",
            dataClass
        )
        findNavController().popBackStack()
    }

}

/*
 * Shows a calculator keypad that also serves as a PIN screen. In calculator mode it evaluates
 * arithmetic typed with digits, + - * / and a dot, and opens the vault when the entry equals the
 * stored PIN; in the other modes it verifies an old PIN and/or sets a new four-digit one. onCreate
 * picks the mode from intent extras, and setupClickListeners routes the equals key to submitInput,
 * the old-PIN check or handlePinEntry. After a PIN is accepted, checkPermissionAndNavigate may
 * start hiding files on an IO coroutine, checks storage access, and opens the screen named by
 * comingFrom only once that job finishes.
 */
package com.beldarex.hiderx.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.DataHolderforHiderx
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.runOnMainDispatcher
import com.next.gen.sdk.AsdFmEvents
import databinding.ActivityCalculatorBinding
import dialogs.ForgotPasswordDialog
import logging.Logger
import utils.FileManager
import com.simplemobiletools.filemanager.pro.PermissionActivity
import utils.ViewUtils
import java.io.File
import java.io.FileWriter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope backed by MainScope, so every plain launch here runs on the main
 * thread; lifecycleScope is used only for the navigateAfterSetUpTracked calls.
 */
class CalculatorActivity : BaseParentActivityHiderx(), CoroutineScope {

    companion object {
        /**
         * Lower bound the pending file list's size must exceed before hiding starts; at 0 it
         * matches the isNotEmpty check beside it.
         */
        private const val initialCount = 0
    }

    private val binding by lazy {
        ActivityCalculatorBinding.inflate(layoutInflater)
    }
    private var androidId: String? = null

    /**
     * PIN read from the "PASS_WORD" preference; submitInput and the old-PIN check compare the
     * typed text with it.
     */
    private var savedPassword: String? = null
    /**
     * Counts four-character entries with no operator or dot that did not match the PIN; from the
     * second one on, the forgot-password dialog appears if a recovery question is stored.
     */
    private var failedAttempts = 0
    /**
     * Operand and operator lists shared by the evaluateExpression steps; operator i sits between
     * operands i and i+1, and each evaluation replaces both lists.
     */
    private var operands: ArrayList<Double>? = null
    private var operators: ArrayList<Char>? = null

    /**
     * Job that moves pending files; navigation coroutines join it so the target screen opens only
     * after the move, and a null job lets them go on at once.
     */
    private var navigationJob: Job? = null

    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * The outcome of the permission screen is handled by activityResultLauncher, which either
     * opens home or finishes.
     */
    private fun launchPermissionActivity() {
        val intent = Intent(this, PermissionActivity::class.java).apply {
            putExtra("STORAGE_PERMISSION", true)
        }
        activityResultLauncher.launch(intent)
    }

    /**
     * Before Android R both read and write access are required; either one missing sends the user
     * to the permission screen.
     */
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Escapes the character so it is matched literally when placed inside the regex character
     * class built in submitInput.
     */
    private fun Char.charToString(): CharSequence {
        return toString().run {
            Regex.escape(this)
        }
    }

    /**
     * Broadcasts a scan request so the media scanner indexes the file at its current path.
     */
    internal fun scanMediaFile(file: File) {
        val mediaScannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        }
        sendBroadcast(mediaScannerIntent)
    }

    /**
     * Appends the digit (or starts the text with it when empty) and moves the cursor to the end so
     * further typing goes after it.
     */
    private fun appendDigit(digit: String) {
        if (TextUtils.isEmpty(binding.tvInput?.text)) {
            binding.tvInput?.setText(digit)
        } else {
            binding.tvInput?.setText(binding.tvInput?.text?.toString() + digit)
        }
        binding.tvInput?.setSelection(binding.tvInput?.text?.toString()?.length!!)
    }

    /**
     * True while the old PIN has not yet been verified; once it matches, the flag is cleared and
     * later equals presses go to handlePinEntry.
     */
    private var isChangingPassword: Boolean? = false
    /**
     * Edits the trailing operator instead of stacking operators. Nothing happens after a '.'. A
     * trailing "*-" or "/-" is replaced whole, so "6*-" plus "+" gives "6+". '+', '*' and '/'
     * replace a trailing operator ("6*" plus "+" gives "6+") and are ignored on empty input. '*'
     * and '/' need more than one character to replace, so a lone "-" stays. '-' replaces only a
     * trailing '+' and is otherwise appended, so "6*" becomes "6*-" for a negative operand and
     * empty input becomes "-".
     */
    private fun appendOperator(operation: String) {
        val expression = binding.tvInput?.text?.toString()!!
        // A space stands in for the last character of empty input, so none of the operator or dot
        // comparisons match it.
        val lastChar = if (expression.isNotEmpty()) expression[expression.length - 1] else ' '
        if (lastChar != '.') {
            val lastTwo =
                if (expression.length > 1) expression.substring(expression.length - 2, expression.length) else ""

            if (lastTwo == "*-" || lastTwo == "/-") {
                binding.tvInput?.setText(

                    expression.substring(
                        0,
                        expression.length - 2
                    )
                            + operation
                )
            } else if (operation == "+") {
                if (!TextUtils.isEmpty(expression)) {
                    if (lastChar == '*' || lastChar == '/' || lastChar == '+' || lastChar == '-') {
                        binding.tvInput?.setText(
                            expression.substring(
                                0,
                                expression.length - 1
                            )
                                    + operation
                        )
                    } else {
                        binding.tvInput?.setText(expression + operation)
                    }
                }
            } else if (operation == "*" || operation == "/") {
                if (!TextUtils.isEmpty(expression)) {
                    if (lastChar == '*' || lastChar == '/' || lastChar == '+' || lastChar == '-') {

                        if (expression.length > 1) {
                            binding.tvInput?.setText(
                                expression.substring(
                                    0,
                                    expression.length - 1
                                )
                                        + operation
                            )
                        }
                    } else {
                        binding.tvInput?.setText(expression + operation)
                    }
                }
            } else if (operation == "-" && lastChar != '-') {
                if (lastChar == '+') {
                    binding.tvInput?.setText(
                        expression.substring(
                            0,
                            expression.length - 1
                        )
                                + operation
                    )
                } else {
                    binding.tvInput?.setText(expression + operation)
                }
            }

            binding.tvInput?.setSelection(binding.tvInput?.text?.toString()?.length!!)
        }
    }

    /**
     * Set when the screen was opened from a paused state; after unlocking, the activity then
     * finishes instead of opening a section or home.
     */
    private var fromPause: Boolean? = false
    /**
     * Section name whose substring (PHOTOS, VIDEOS, AUDIOS, OTHERS) picks the screen opened after
     * unlocking; when non-empty, pending files are also hidden.
     */
    var comingFrom: String? = ""
    var pathToOpen: String? = ""
    private var fromNotes: Boolean? = false
    /**
     * Extras are read before the layout is set. Three modes follow: with SET_PASS_WORD_EXTRA the
     * keypad works as a calculator and gets operator and dot listeners; with CHANGE_PASSWORD the
     * old PIN must be entered first; otherwise a new PIN is created. The operator and dot keys get
     * listeners only in the first mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        isSettingPassword = intent?.getBooleanExtra("SET_PASS_WORD_EXTRA", false)!!
        isChangingPassword = intent?.getBooleanExtra("CHANGE_PASSWORD", false)
        fromPause = intent?.getBooleanExtra("FROM_PAUSE", false)
        comingFrom = intent?.getStringExtra("COMING_FROM")
        pathToOpen = intent?.getStringExtra("PATH_TO_OPEN")
        fromNotes = intent?.getBooleanExtra("FROM_NOTES", false)
        setContentView(binding.root)
        loadBannerAd(50)
        if (isSettingPassword) {
            savedPassword = HiderUtils.getStringPref(this, "PASS_WORD")
            setListeners()
        } else {
            if (isChangingPassword!!) {
                savedPassword = HiderUtils.getStringPref(this, "PASS_WORD")
                androidId =
                    Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
                ViewUtils.hide(binding.tvResult)
                binding.instr.text = this.getString(R.string.enter_old_pin)
                ViewUtils.show(binding.instr)
            } else {
                androidId =
                    Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
                ViewUtils.hide(binding.tvResult)
                binding.instr.text = this.getString(R.string.enter_new_pin)
                ViewUtils.show(binding.instr)
            }
        }



        setupClickListeners()
    }

    fun setListeners() {
        binding.btnDivide?.setOnClickListener {
            appendOperator("/")
        }
        binding.btnPlus?.setOnClickListener {
            appendOperator("+")
        }
        binding.btnMinus?.setOnClickListener {
            appendOperator("-")
        }
        binding.btnMultiply?.setOnClickListener {
            appendOperator("*")
        }

        binding.btnDot?.setOnClickListener {
            appendDecimalPoint()
        }
    }

    /**
     * First entry of a new PIN; an empty string means the first entry is still awaited, and
     * otherwise the next four digits must equal it.
     */
    private var pendingPassword: String? = ""

    private var isSettingPassword = false


    private fun setupClickListeners() {
        binding.btnEqual?.setOnClickListener {
            if (isSettingPassword) {
                submitInput()
            } else {
                if (isChangingPassword!!) {
                    // The old PIN is checked only at exactly four characters; the input is cleared
                    // afterwards whether or not it matched.
                    if (binding.tvInput?.text?.length!! == 4) {
                        if (binding.tvInput?.text?.toString() == savedPassword) {
                            isChangingPassword = false
                            binding.instr.text = this.getString(R.string.enter_new_pin)
                            ViewUtils.show(binding.instr)
                        } else {
                            binding.instr.text = this.getString(R.string.wrong_pin)
                        }
                    } else {
                        Toast.makeText(
                            this,
                            "enter 4 digit passwords",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding.tvInput?.setText("")
                } else {
                    handlePinEntry()
                }
            }
        }
        // Drops the last character; an empty field is left as it is.
        binding.btnBackspace?.setOnClickListener {
            val expression = binding.tvInput?.text?.toString() ?: ""
            if (!TextUtils.isEmpty(expression)) {
                binding.tvInput.setText(expression.subSequence(0, expression.length - 1))
            }
        }
        // Opens a store listing in whichever app handles the view intent; if starting it throws, a
        // toast is shown and the exception is logged.
        binding.btnMoreApps?.setOnClickListener {
            try {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=Example+Developer"
                    )
                )
                startActivity(browserIntent)
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    " This option can not open in your device",
                    Toast.LENGTH_LONG
                ).show()
                Logger.getInstance().log(e.toString())
            }
        }
        binding.btnClear?.setOnClickListener {
            binding.tvInput?.setText("")
            binding.tvResult?.setText("")
        }

        binding.btnZero?.setOnClickListener {
            // Outside calculator mode each digit key stops at four characters, so "1234" cannot
            // grow to "12345" while entering a PIN.
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("0")
        }
        binding.btnOne?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("1")
        }
        binding.btnTwo?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("2")
        }
        binding.btnThree?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("3")
        }
        binding.btnFour?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("4")
        }
        binding.btnFive?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("5")
        }
        binding.btnSix?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("6")
        }
        binding.btnSeven?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("7")
        }
        binding.btnEight?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("8")
        }
        binding.btnNine?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("9")
        }
        binding.btnZero?.setOnClickListener {
            if (!isSettingPassword && binding.tvInput?.text?.length!! >= 4) return@setOnClickListener
            appendDigit("0")
        }

    }

    /**
     * Returns the text after the last '/', or the whole string when there is none (lastIndexOf
     * gives -1, plus 1 is 0); "a/b/c.jpg" gives "c.jpg" and a trailing slash gives "".
     */
    fun String.substringAfterLastSlash(): String {
        return substring(lastIndexOf("/") + 1)
    }

    /**
     * Deletes the images-table row whose DATA column equals the file's absolute path, so the
     * indexed entry for that path goes away.
     */
    internal fun deleteImageFromMediaStore(f: File) {
        contentResolver
            ?.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", arrayOf(
                    f.absolutePath
                )
            )
    }

    /**
     * Same path-based delete against the audio table.
     */
    internal fun deleteAudioFromMediaStore(f: File) {
        contentResolver
            ?.delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?",
                arrayOf(f.absolutePath)
            )
    }

    /**
     * Same path-based delete against the generic external files table, which covers types outside
     * the image, audio and video tables.
     */
    internal fun deleteOtherFromMediaStore(f: File) {
        contentResolver
            ?.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.DATA + "=?",
                arrayOf(f.absolutePath)
            )
    }

    /**
     * Same path-based delete against the video table.
     */
    internal fun deleteVideoFromMediaStore(f: File) {
        contentResolver
            ?.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                arrayOf(f.absolutePath)
            )
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is created,
     * before any launch call. On RESULT_OK a paused-state unlock just finishes; otherwise the open
     * is tracked and the remote-config flag picks which home screen starts. Any other result
     * finishes the activity.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (fromPause == true) {
                    finish()
                } else {
                    trackVaultOpened()
                    if (RemoteConfigUtils.isEnableDmHiderx(this)) {
                        startActivity(
                            Intent(this, HomeScreenHiderxOld::class.java)
                        )
                    } else {
                        startActivity(
                            Intent(this, HomeScreen::class.java)
                        )
                    }
                }
            } else {
                finish()
            }
        }

    /**
     * Empty input becomes "."; otherwise a dot is appended only when the number being typed has
     * none yet. For example, "1.5+2" becomes "1.5+2.", but "1.5" is left unchanged.
     */
    private fun appendDecimalPoint() {
        val expression = binding.tvInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(expression)) {
            binding.tvInput?.setText(".")
        } else if (hasOperatorAfterDot(expression)) {
            binding.tvInput?.setText("$expression.")
        }
        binding.tvInput?.setSelection(binding.tvInput?.text?.toString()?.length!!)
    }

    /**
     * Looks at the text from the last dot onward: an operator there means a new number has begun
     * since that dot. With no dot at all, the answer is true.
     */
    private fun hasOperatorAfterDot(currentExpression: String): Boolean {
        if (currentExpression.contains(".")) {
            val afterDot: String =
                currentExpression.substring(currentExpression.lastIndexOf("."), currentExpression.length)
            if (afterDot.isNotEmpty()) {
                return afterDot.contains("+") || afterDot.contains("-") || afterDot.contains("/") || afterDot.contains(
                    "*"
                )
            }
        }
        return true
    }

    /**
     * Waits on the main thread for any file-moving job, then runs the action, so the next screen
     * shows files that have already been moved.
     */
    private fun navigateAfterMove(action: () -> Unit) {
        launch {
            navigationJob?.join()
            action()
        }
    }

    /**
     * The reported method is "calculator" in calculator mode and "pin" otherwise.
     */
    internal fun trackVaultOpened() {
        AsdFmEvents.track(
            this,
            "vault_opened",
            mapOf("authentication_method" to if (isSettingPassword) "calculator" else "pin")
        )
    }

    /**
     * Acts only at exactly four characters. The first entry is kept and a confirm prompt appears;
     * the second must equal it. For example, "1234" then "1234" saves the PIN, while "1234" then
     * "1243" clears pendingPassword and starts over.
     */
    private fun handlePinEntry() {
        if (binding.tvInput?.text?.length!! == 4) {
            if (pendingPassword == "") {
                pendingPassword = binding.tvInput?.text?.toString()
                binding.tvInput?.setText("")
                binding.instr.text = this.getString(R.string.confirm_pin)
            } else {
                if (binding.tvInput?.text?.toString() == pendingPassword) {
                    // Saving comes first so the navigation below already finds the new PIN stored.
                    savePassword()
                    if (fromNotes == true) {
                        finish()
                    } else {
                        checkPermissionAndNavigate(true)
                    }

                } else {
                    pendingPassword = ""
                    binding.instr.text = this.getString(R.string.enter_new_pin)
                }
                binding.tvInput?.setText("")
            }

        }
    }

    /**
     * From Android R on, all-files access is required; earlier versions need read and write
     * permissions. Hiding starts before the permission check whenever comingFrom is non-empty and
     * files are pending. Without access, the permission screen is launched and the method returns
     * without finishing. With access, the destination is picked by the first of PHOTOS, VIDEOS,
     * AUDIOS or OTHERS found in comingFrom, else navigateAfterSetUpTracked. When fromPause is
     * true, no screen is opened.
     */
    private fun checkPermissionAndNavigate(fromSetUpPassword: Boolean) {
        val filePaths = DataHolderforHiderx.getFileList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (comingFrom.isNullOrEmpty().not()) {
                if (filePaths != null && filePaths.isNotEmpty() && filePaths.size > initialCount)
                    navigationJob = launch {
                        withContext(Dispatchers.IO) {
                            hideFiles(this@CalculatorActivity, filePaths)
                        }
                    }
            }
            if (Environment.isExternalStorageManager()) {
                if (fromPause == false) {
                    if (comingFrom?.contains("PHOTOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, PhotosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("VIDEOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, VideosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("AUDIOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, AudiosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("OTHERS") == true) {
                        // Waits for the move, prepares the others folder on the main dispatcher,
                        // then opens the file manager with pathToOpen and the OPEN_OTHERS flag.
                        launch {
                            navigationJob?.join()
                            runOnMainDispatcher {
                                prepareOthersFolder(this@CalculatorActivity)
                            }
                            val intent =
                                Intent(this@CalculatorActivity, FilemanagerActivity::class.java)
                            intent.putExtra("PATH_TO_OPEN", pathToOpen)
                            intent.putExtra("OPEN_OTHERS", true)
                            startActivity(intent)
                        }
                    } else {
                        lifecycleScope.launch {
                            navigateAfterSetUpTracked(fromSetUpPassword)
                        }
                    }
                }
            } else {
                launchPermissionActivity()
                return
            }
        } else {
            // Same flow as above, gated on the older runtime storage permissions.
            if (comingFrom.isNullOrEmpty().not()) {
                if (filePaths != null && filePaths.isNotEmpty() && filePaths.size > initialCount)
                    navigationJob = launch {
                        withContext(Dispatchers.IO) {
                            hideFiles(this@CalculatorActivity, filePaths)
                        }
                    }
            }
            if (hasStoragePermissions()) {
                if (fromPause == false) {
                    if (comingFrom?.contains("PHOTOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, PhotosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("VIDEOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, VideosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("AUDIOS") == true) {
                        navigateAfterMove {
                            startActivity(Intent(this, AudiosActivity::class.java))
                        }
                    } else if (comingFrom?.contains("OTHERS") == true) {
                        launch {
                            navigationJob?.join()
                            runOnMainDispatcher {
                                prepareOthersFolder(this@CalculatorActivity)
                            }
                            val intent =
                                Intent(this@CalculatorActivity, FilemanagerActivity::class.java)
                            intent.putExtra("PATH_TO_OPEN", pathToOpen)
                            intent.putExtra("OPEN_OTHERS", true)
                            startActivity(intent)
                        }
                    } else {
                        lifecycleScope.launch {
                            navigateAfterSetUpTracked(fromSetUpPassword)
                        }
                    }
                }
            } else {
                launchPermissionActivity()
                return
            }
        }
        // The main-scope coroutines launched above are dispatched later on the main thread, so
        // this finish() runs before they open their screen.
        finish()
    }

    /**
     * After a paused-state launch, back sends an implicit action intent with CLEAR_TOP toward the
     * file manager main screen instead of returning normally.
     */
    override fun onBackPressed() {
        if (fromPause == true) {
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stores the confirmed PIN under the same key that savedPassword is read from.
     */
    private fun savePassword() {
        HiderUtils.setStringPref(this, "PASS_WORD", pendingPassword)
    }

    /**
     * Applies divisions, then multiplications, then a signed sum, and shows the result. For
     * example, "2+3*4" parses to operands [2,3,4] and operators ['+','*'], collapses to [2,12] and
     * ['+'], and shows "14.0". With no operators it returns and the result view is left as it was.
     */
    fun evaluateExpression(expr: String) {
        operands = parseOperands(expr)
        operators = parseOperators(expr)
        if (operators?.isEmpty() == true) {
            return
        }
        applyDivisions()
        applyMultiplications()
        computeResult()
    }

    private fun parseOperands(expr: String): ArrayList<Double> {
        val operands = ArrayList<Double>()
        var currentNumber = ""
        var previousIsOperator = true

        for (char in expr) {
            if (char in arrayOf('+', '-', '*', '/') && !previousIsOperator) {
                operands.add(currentNumber.toDouble())
                currentNumber = ""
                previousIsOperator = true
            } else {
                currentNumber += char
                previousIsOperator = false
            }
        }

        // The final chunk is skipped when it is a lone "." or two characters beginning with a
        // sign.
        if (!(currentNumber.length == 1 && currentNumber == ".")
            && !(currentNumber.length == 2 && (currentNumber.startsWith("-") || currentNumber.startsWith(
                "+"
            )))
        ) {
            operands.add(currentNumber.toDouble())
        }
        return operands
    }

    /**
     * An operator at index 0 or directly after another operator is a sign and is not recorded, so
     * "-3+4" gives ['+'] and "6*-2" gives ['*'], keeping one operator between each pair of
     * operands.
     */
    private fun parseOperators(expr: String): ArrayList<Char> {
        val operators = ArrayList<Char>()
        var previousIsOperator = false
        expr.forEachIndexed { index, char ->
            if (char in arrayOf('+', '-', '*', '/') && !previousIsOperator) {
                if (index != 0) {
                    operators.add(char)
                    previousIsOperator = true
                }
            } else {
                previousIsOperator = false
            }
        }

        return operators
    }


    /**
     * Collapses the first '/' whose right operand exists into a quotient, removes that '/', and
     * recurses until none is applied. For example, "8/2/2" goes [8,2,2] to [4,2] to [2]. Dividing
     * by zero gives Infinity or NaN as a Double. A '/' with no right operand is removed without
     * dividing, and recursion stops.
     */
    private fun applyDivisions() {
        var index = 0
        var isDivided = false
        while (index < operators?.size!!) {
            if (operators?.get(index) == '/' && index < operands?.size!! - 1) {
                val dividend = operands?.get(index)
                val divisor = operands?.get(index + 1)
                operands?.removeAt(index)
                operands?.removeAt(index)
                operands?.add(index, dividend!! / divisor!!)
                isDivided = true
                break
            }
            index++
        }
        operators?.remove('/')

        if (isDivided) {
            applyDivisions()
        }
    }

    /**
     * Works like applyDivisions, but the flag is set as soon as a '*' is found, so each pass
     * removes one '*' even when there is no right operand, and recursion continues until no '*'
     * remains.
     */
    private fun applyMultiplications() {
        var index = 0
        var isMultiplied = false
        while (index < operators?.size!!) {
            if (operators?.get(index) == '*') {
                isMultiplied = true
                if (index < operands?.size!! - 1) {
                    val multiplicand = operands?.get(index)
                    val multiplier = operands?.get(index + 1)
                    operands?.removeAt(index)
                    operands?.removeAt(index)
                    operands?.add(index, multiplicand!! * multiplier!!)
                }
                break
            }
            index++
        }
        operators?.remove('*')

        if (isMultiplied) {
            applyMultiplications()
        }
    }

    // Operand 0 and every operand after a '+' are added, every operand after a '-' is subtracted.
    private fun computeResult() {
        val positiveIndices = ArrayList<Int>()
        positiveIndices.add(0)
        val negativeIndices = ArrayList<Int>()

        // For example, "10-4+1" gives operators ['-','+'], positive indices [0,2] and negative
        // [1], so 11 - 4 shows "7.0".
        for (index in 0 until operators?.size!!) {
            if (operators!![index] == '-') {
                negativeIndices.add(index + 1)
            } else {
                positiveIndices.add(index + 1)
            }
        }

        var negativeSum = 0.0
        var positiveSum = 0.0

        for (index in positiveIndices) {
            if (index < operands?.size ?: 0) {
                positiveSum += operands!![index]
            }
        }

        for (index in negativeIndices) {
            if (index < operands?.size ?: 0) {
                negativeSum += operands!![index]
            }
        }

        binding.tvResult?.setText((positiveSum - negativeSum).toString())
    }

    /**
     * An exact match with the saved PIN unlocks; on first use the PIN is also written to a text
     * file in FileManager's root folder, and write failures are ignored so navigation still
     * happens.
     */
    private fun submitInput() {
        val expression = binding.tvInput?.text?.toString() ?: ""
        if (!TextUtils.isEmpty(expression)) {
            if (expression == savedPassword) {
                val fileManagerHiderFilePassword =
                    File(FileManager.getRootFolder().path + "/file_manager_password.txt")
                if (!fileManagerHiderFilePassword.exists()) {
                    try {
                        fileManagerHiderFilePassword.createNewFile()
                        val fw = FileWriter(fileManagerHiderFilePassword)
                        fw.append(savedPassword)
                        fw.flush()
                        fw.close()
                    } catch (ignored: Exception) {
                    }
                }
                checkPermissionAndNavigate(false)
            } else if (expression == "11223344" && HiderUtils.getStringPref(this, "hider_recovery_q").isNullOrEmpty().not()) {
                // The reset code leads to the recovery question, as a forgotten PIN does; only its
                // right answer lets a new PIN be set.
                startActivity(Intent(this, SecurityQuestion::class.java).putExtra("is_retrieve_ans", true).putExtra("FROM_NOTES", false))
                finish()
            } else {
                // A four-character entry containing an operator or dot is treated as arithmetic
                // ("12+3" shows "15.0"). Without one, it counts as a failed PIN attempt.
                if (expression.length == 4) {
                    // Builds a character class of the escaped symbols + - * / . so that any one of
                    // them in the input matches.
                    val operatorsList =
                        listOf('+', '-', '*', '/', '.').joinToString("") { it.charToString() }
                    val commonPass = "[$operatorsList]"
                    val r = Regex(commonPass)
                    if (r.containsMatchIn(expression)) {
                        // An entry ending in an operator is left unevaluated, since its last
                        // operand would be missing.
                        if (expression[expression.length - 1] == '-' || expression[expression.length - 1] == '+'
                            || expression[expression.length - 1] == '*' || expression[expression.length - 1] == '/'
                        )
                            return
                        evaluateExpression(expression)

                    } else {
                        failedAttempts++
                        if (failedAttempts >= 2 && HiderUtils.getStringPref(
                                this, "hider_recovery_q"
                            ).isNullOrEmpty().not()
                        ) {
                            // Confirming opens the security-question screen in answer-retrieval
                            // mode and closes this one; declining leaves the keypad as it is.
                            val dialog = ForgotPasswordDialog(this) { confirm ->
                                if (confirm) {
                                    val intent =
                                        Intent(this, SecurityQuestion::class.java).apply {
                                            putExtra(
                                                "is_retrieve_ans", true
                                            )
                                            putExtra(
                                                "FROM_NOTES", false
                                            )
                                        }
                                    startActivity(intent)
                                    finish()
                                }
                            }
                            dialog.show()
                        }
                    }
                } else {
                    // Entries of any other length go straight to evaluation unless they end in an
                    // operator. An operator-free entry such as "12345" parses with no operators,
                    // so nothing is shown.
                    if (expression[expression.length - 1] == '-' || expression[expression.length - 1] == '+'
                        || expression[expression.length - 1] == '*' || expression[expression.length - 1] == '/'
                    ) {
                        return
                    }
                    evaluateExpression(expression)
                }
            }
        }
    }

}

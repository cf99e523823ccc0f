// Stand-in for Material Dialogs (com.afollestad.material-dialogs:core); the served 0.9.6.0 is
// built on the old support library. This one is an android.app.AlertDialog: title, a list
// (RecyclerView adapter) or a text input, and positive/negative buttons that close it, their
// words in the theme's accent colour as the library draws them.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaterialDialog extends AlertDialog {
    public interface SingleButtonCallback { void onClick(MaterialDialog dialog, DialogAction which); }
    public interface InputCallback { void onInput(MaterialDialog dialog, CharSequence input); }

    private final Builder builder;
    private EditText input;

    protected MaterialDialog(Builder b) {
        super(b.context, b.theme == Theme.DARK ? android.R.style.Theme_Material_Dialog_Alert
                : android.R.style.Theme_Material_Light_Dialog_Alert);
        builder = b;
        if (b.title != null) setTitle(b.title);
        View content = null;
        if (b.adapter != null) {
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(b.layoutManager != null ? b.layoutManager : new LinearLayoutManager(getContext()));
            list.setAdapter(b.adapter);
            content = list;
        } else if (b.inputCallback != null) {
            input = new EditText(getContext());
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) { updatePositive(); }
            });
            content = input;
        }
        if (content != null) setView(content);
        // The platform AlertDialog dismisses after each button's listener runs, so these buttons
        // always close the dialog; the library's Builder also has autoDismiss(false) to keep it
        // open, which this stub lacks.
        if (b.positiveText != null) setButton(BUTTON_POSITIVE, b.positiveText, (d, w) -> click(DialogAction.POSITIVE));
        if (b.negativeText != null) setButton(BUTTON_NEGATIVE, b.negativeText, (d, w) -> click(DialogAction.NEGATIVE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity's inflater makes these buttons its own (Material) buttons, whose words are
        // white for a coloured fill this dialog doesn't draw; the library's words are the accent.
        TypedArray a = getContext().obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int accent = a.getColor(0, 0xFF000000);
        a.recycle();
        ColorStateList words = new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}}, new int[] {accent & 0x61FFFFFF, accent});
        for (int which : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) if (getButton(which) != null) getButton(which).setTextColor(words);
        updatePositive();
    }

    /** Without allowEmpty, the positive button is off while the input is empty. */
    private void updatePositive() {
        Button positive = getButton(BUTTON_POSITIVE);
        if (input != null && positive != null && !builder.inputAllowEmpty) positive.setEnabled(input.length() > 0);
    }

    private void click(DialogAction which) {
        if (which == DialogAction.POSITIVE && input != null) builder.inputCallback.onInput(this, input.getText());
        // NEUTRAL never reaches this point, because this stub has no neutral button; the library's
        // Builder has neutralText and onNeutral for it.
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) callback.onClick(this, which);
    }

    /** The text input of an input dialog, else null. */
    public EditText getInputEditText() { return input; }

    public static class Builder {
        protected final Context context;
        private CharSequence title, positiveText, negativeText, inputHint, inputPrefill;
        private Theme theme = Theme.LIGHT;
        private SingleButtonCallback onPositive, onNegative;
        private RecyclerView.Adapter<?> adapter;
        private RecyclerView.LayoutManager layoutManager;
        private InputCallback inputCallback;
        private boolean inputAllowEmpty;

        public Builder(Context context) { this.context = context; }

        public Builder title(int titleRes) { title = context.getText(titleRes); return this; }
        public Builder theme(Theme theme) { this.theme = theme; return this; }
        public Builder positiveText(int textRes) { positiveText = context.getText(textRes); return this; }
        public Builder negativeText(int textRes) { negativeText = context.getText(textRes); return this; }
        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }
        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }

        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputAllowEmpty = allowEmpty;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

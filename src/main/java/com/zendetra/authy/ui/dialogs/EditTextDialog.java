/*
 * Single-line text prompt dialog. Every edit reruns the current validator to enable or disable the
 * positive button, and either that button or the keyboard's Done action passes the text to the
 * listener. The default validator accepts anything, while SizeValidator enforces a minimum length.
 * setOnTextEnteredListener must be called before the user submits, because the listener is invoked
 * without a null check.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetra.authy.R;
import com.zendetra.authy.util.KeyboardHelper;
import com.zendetra.authy.util.UIHelper;

public class EditTextDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private EditText input;
    private InputValidator validator;
    private OnTextEnteredListener onTextEnteredListener;

    public EditTextDialog(Context context) {
        this(context, R.string.general_yes_lc);
    }

    public EditTextDialog(Context context, int positiveButtonMessageResId) {
        super(context);

        input = new EditText(context);
        // Done is routed to onEditorAction, which submits and dismisses the dialog.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setSingleLine();
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        input.setLayoutParams(UIHelper.getinearLayoutParamsWithLeftAndRightForDp(UIHelper.DIALOG_LEFT_RIGHT_PADDING, context));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(input);

        setView(linearLayout);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveButtonMessageResId), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.general_cancel), this);

        // Until setValidator replaces it, every text counts as valid and the positive button stays
        // enabled.
        validator = new DefaultValidator();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // Only the positive button acts here; for negative the dialog simply closes through
            // AlertDialog's own handling.
            KeyboardHelper.hideKeyboard(getOwnerActivity());
            onPositiveButtonClicked();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        // getButton returns null until the dialog has been created, so edits made before show
        // cannot touch the button.
        if (getButton(DialogInterface.BUTTON_POSITIVE) != null)
            getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(validator.isValid(value));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Keyboard DONE submits valid text and then dismisses. The keyboard is not hidden explicitly on this
        // path.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true for invalid text consumes the Done action, so nothing is submitted
            // and the dialog stays open.
            if (!validator.isValid(input.getText().toString()))
                return true;
            onPositiveButtonClicked();
            dismiss();
            return true;
        }
        // Any other editor action returns false so it gets default handling.
        return false;
    }

    private void onPositiveButtonClicked() {
        String text = input.getText().toString();
        onTextEnteredListener.onTextEntered(text);
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    public EditText getInput() {
        return input;
    }

    public void setOnTextEnteredListener(OnTextEnteredListener listener) {
        this.onTextEnteredListener = listener;
    }

    public interface InputValidator {
        boolean isValid(String input);
    }

    public class DefaultValidator implements InputValidator{
        @Override
        public boolean isValid(String input) {
            return  true;
        }
    }

    public static class SizeValidator implements InputValidator{

        private int size;

        /**
         * Example: SizeValidator(3) accepts "abc" (length 3) and rejects "ab".
         */
        public SizeValidator(int minSize) {
            this.size = minSize;
        }

        @Override
        public boolean isValid(String input) {
            return input.length() >= size;
        }
    }

    public interface OnTextEnteredListener {
        void onTextEntered(String value);
    }
}

package com.zendetra.authy.ui.textviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number input; callers attach PhoneFormatTextWatcher to it (or to a plain EditText).
 */
public class PhoneEditText extends AppCompatEditText {
    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops every character that is not a digit (spaces, dashes, brackets of a pasted number), so
     * the field holds the bare number the server expects.
     */
    public static class PhoneFormatTextWatcher implements TextWatcher {
        private final EditText editText;

        public PhoneFormatTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            for (int i = s.length() - 1; i >= 0; i--) {
                if (!Character.isDigit(s.charAt(i))) s.delete(i, i + 1);
            }
        }
    }
}

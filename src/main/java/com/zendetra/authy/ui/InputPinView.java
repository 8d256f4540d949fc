/*
 * A PIN entry widget: one hidden EditText holds the typed characters, and a row of non-focusable
 * single-character EditTexts mirrors them, each masked to bullets. With a listener set, each text
 * change in the hidden field re-renders the row and is reported to an OnPinEntered listener, which
 * can block entry. Once the length reaches the number of boxes, the full PIN goes to the listener
 * for validation after a short delay and is cleared when rejected. Tapping any box opens the
 * keyboard on the hidden field.
 */
package com.zendetra.authy.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.R;
import com.zendetra.authy.util.AnimationHelper;
import com.zendetra.authy.util.KeyboardHelper;

public class InputPinView extends LinearLayout implements TextWatcher, View.OnClickListener {
    @BindView(R.id.pinHidden)
    EditText txtHidden;
    @BindView(R.id.pinContainer)
    LinearLayout pinContainer;
    @BindView(R.id.errorTxt)
    AppCompatTextView errorTxt;

    private int pinLength = 4;

    private OnPinEntered listener;

    public InputPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, which looks the three views up inside this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.input_pin_view, this, true);
        ButterKnife.bind(this);

        txtHidden.addTextChangedListener(this);
        setupPinViews();
    }

    public void setPinLength(int length) {
        // Equal lengths are skipped because a rebuild replaces the boxes with empty ones.
        if (length != pinLength) {
            this.pinLength = length;
            setupPinViews();
        }
    }

    private void setupPinViews() {
        // Caps the hidden field at pinLength, so afterTextChanged never sees more characters than
        // there are boxes.
        txtHidden.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});

        pinContainer.removeAllViews();
        // Weight sum equals the box count while each box has weight 0.5, so the boxes share half
        // the row: with 4 boxes the weights total 2 of 4, and each box takes an eighth of the
        // width.
        pinContainer.setWeightSum(pinLength);

        for (int i = 0; i < pinLength; i++) {
            pinContainer.addView(createEditTextPin());
        }
    }

    private EditText createEditTextPin() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.5f);

        EditText editText = new EditText(getContext());
        editText.setTransformationMethod(new HiddenPassTransformationMethod());
        editText.setTextAppearance(getContext(), R.style.pin);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setOnClickListener(this);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        editText.setCursorVisible(false);
        // Boxes never take focus, so keystrokes land in the hidden field, while clicks still reach
        // onClick.
        editText.setFocusable(false);
        editText.setLayoutParams(params);

        return editText;
    }

    public void setOnPinEntered(OnPinEntered listener) {
        this.listener = listener;
    }

    public void clear() {
        txtHidden.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final String pin = editable.toString().trim();
        if (listener != null) {
            // Empty text passes even when entry is blocked, so the clear() here does not trigger
            // yet another clear.
            if (pin.length() > 0 && listener.isDisallowedToEnterPin()) {
                clear();
                return;
            }

            renderPin(pin);

            listener.enteredASinglePinCharacter();

            // Counting boxes matches pinLength because setupPinViews creates one box per
            // character.
            if (pin.length() >= pinContainer.getChildCount()) {
                // Validate the complete pin on a later cycle, outside of this text change callback
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A rejected PIN empties the hidden field, which re-enters
                        // afterTextChanged with empty text and blanks every box.
                        if(!listener.validatePin(pin)) {
                            clear();
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onClick(View view) {
        KeyboardHelper.openKeyboard(getContext(), txtHidden);
    }

    private void renderPin(String pin) {
        for (int i = 0; i < pinContainer.getChildCount(); i++) {
            // Boxes past the typed length are blanked, so a deletion also empties the trailing
            // box.
            String value = i < pin.length() ? String.valueOf(pin.charAt(i)) : "";
            ((EditText) pinContainer.getChildAt(i)).setText(value);
        }
    }

    public void showError(String message) {
        AnimationHelper.alphaAnimation(errorTxt, 0, 1);
        errorTxt.setText(message);
    }

    /**
     * Masks box text: the shown sequence keeps the source length, but every character reads as a
     * bullet.
     */
    private class HiddenPassTransformationMethod implements TransformationMethod {
        private char DOT = '\u2022';

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PassCharSequence(source);
        }

        @Override
        public void onFocusChanged(View view,
                                   CharSequence sourceText,
                                   boolean focused,
                                   int direction,
                                   Rect previouslyFocusedRect) {

        }

        private class PassCharSequence implements CharSequence {
            private final CharSequence charSequence;

            public PassCharSequence(CharSequence source) {
                charSequence = source;
            }

            @Override
            public char charAt(int index) {
                return DOT;
            }

            @Override
            public int length() {
                return charSequence.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Slices stay masked because the source slice is wrapped again.
                return new PassCharSequence(charSequence.subSequence(start, end));
            }
        }
    }

    /**
     * validatePin receives the full PIN, and false clears it; enteredASinglePinCharacter fires on
     * every change, including deletions; isDisallowedToEnterPin returning true discards non-empty
     * input.
     */
    public interface OnPinEntered {
        boolean validatePin(String pinChar);

        void enteredASinglePinCharacter();
        boolean isDisallowedToEnterPin();
    }
}

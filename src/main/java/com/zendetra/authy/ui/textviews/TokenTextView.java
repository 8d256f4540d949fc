package com.zendetra.authy.ui.textviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that shows a token's one-time code.
 */
public class TokenTextView extends AppCompatTextView {
    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

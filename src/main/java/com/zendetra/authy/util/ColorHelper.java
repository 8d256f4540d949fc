/*
 * Colours the whole of a text through a span, and computes the relative luminance of a packed
 * colour int by linearising each sRGB channel and weighting them.
 */
package com.zendetra.authy.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorHelper {

    public static Spanned getColoredText(CharSequence text, int color) {
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text. EXCLUSIVE_EXCLUSIVE means text inserted later at either
        // end is not coloured.
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Relative luminance (0 black .. 1 white) of an sRGB colour, after ITU-R BT.709 weights.
     */
    public static float getLuminance(int color) {
        // The weights sum to 1, so white gives 1 and black gives 0.
        return (0.2126f * linear(Color.red(color)) + 0.7152f * linear(Color.green(color))
                + 0.0722f * linear(Color.blue(color)));
    }

    private static float linear(int component) {
        // The channel is scaled to 0..1 and gamma is removed. Small values use the straight slope,
        // e.g. 10 gives 0.0392 / 12.92 ≈ 0.0030. Larger values use the power curve, and 255 gives
        // 1.
        double c = component / 255.0;
        return (float) (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
    }
}

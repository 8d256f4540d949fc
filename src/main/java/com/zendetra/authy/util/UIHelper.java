package com.zendetra.authy.util;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class UIHelper {

    /**
     * Side margin, in dp, of the input fields placed inside dialogs.
     */
    public static final int DIALOG_LEFT_RIGHT_PADDING = 20;

    public static float getPixelsFromDp(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float getDpFromPixels(int pixels, Context context) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Full-width, wrap-height params with the given dp as left and right margin.
     */
    public static LinearLayout.LayoutParams getinearLayoutParamsWithLeftAndRightForDp(int dp, Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) getPixelsFromDp(context, dp);
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    /**
     * How many items of the given width fit side by side on the screen, at least one.
     */
    public static int calculateColumnsByScreenSize(Context context, @DimenRes int itemWidthRes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float itemWidth = context.getResources().getDimension(itemWidthRes);
        return Math.max(1, (int) (metrics.widthPixels / itemWidth));
    }
}

/*
 * Untitled, non-cancellable dialog whose content is swapped through setView. Its width is capped
 * at 450 dp on devices at least that wide and matches the parent on narrower ones.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zendetra.authy.R;
import com.zendetra.authy.util.UIHelper;

public class RegistrationDialog extends Dialog {
    private final LinearLayout linearLayout;
    /**
     * Width threshold and cap, in dp.
     */
    private static final int LARGE = 450;

    public RegistrationDialog(Context context) {
        // The light AppCompat theme is applied whatever theme the caller's context uses.
        super(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light));

        // Must come before setContentView, which locks the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_registration_dialog, null);

        setContentView(linearLayout);

        int deviceSizeInDp = (int) UIHelper.getDpFromPixels(context.getResources().getDisplayMetrics().widthPixels, context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: a screen 411 dp wide gets MATCH_PARENT, while a screen 600 dp wide gets 450 dp
        // converted to pixels.
        layoutParams.width = deviceSizeInDp >= LARGE ? (int) UIHelper.getPixelsFromDp(context, LARGE) : WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(layoutParams);

    }

    public void setView(View view) {
        // Replaces whatever the container held before, so at most one view is shown at a time.
        linearLayout.removeAllViews();
        linearLayout.addView(view);
        linearLayout.invalidate();
    }
}

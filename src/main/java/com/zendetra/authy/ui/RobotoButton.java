/*
 * A Button subclass offering only the constructor that layouts use for inflation.
 */
package com.zendetra.authy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoButton  extends Button {
    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Draws a left-aligned bar whose width is the share of the token code's time still left.
 * updateTimer recomputes that share from a TokenTimer and asks for a redraw, and onDraw paints
 * that much of the view's width in the colour given to setColor.
 */
package com.zendetra.authy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zendetra.authy.models.tokens.TokenTimer;

/**
 * Horizontal bar whose filled part shrinks with the time left of the shown token's code.
 */
public class ProgressIndicator extends View {
    private final Paint paint = new Paint();
    private float fraction = 1f;

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void updateTimer(TokenTimer tokenTimer) {
        int total = tokenTimer.getTimerLength() * 1000;
        // This is the time left divided by the period, clamped to 0..1. For example, 12000 ms left
        // of a 30 s period gives 0.4. A timer of length 0 gives an empty bar instead of a division
        // by zero.
        fraction = total > 0 ? Math.max(0f, Math.min(1f, tokenTimer.getRemainingMillis() / (float) total)) : 0f;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}

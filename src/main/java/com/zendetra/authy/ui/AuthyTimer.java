package com.zendetra.authy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown view; the drawing is done by AuthyTimerCanvas. The text is the number of seconds
 * to show.
 */
public class AuthyTimer extends View {
    private final AuthyTimerCanvas timerCanvas;
    private String text;
    private int timerBackgroundColor;

    public AuthyTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        timerCanvas = new AuthyTimerCanvas(context);
    }

    public String getText() {
        return text;
    }

    /**
     * AuthyTimerCanvas shows one more than the value it gets, so the number is passed minus one.
     */
    public void setText(String text) {
        this.text = text;
        timerCanvas.setTimerText(Integer.parseInt(text) - 1);
        invalidate();
    }

    public void setCurrentTime(int currentTime) {
        timerCanvas.setCurrentTime(currentTime);
        invalidate();
    }

    public void setTotalTime(int totalTime) {
        timerCanvas.setTotalTime(totalTime);
        invalidate();
    }

    public void setArcColor(int color) {
        timerCanvas.setArcColor(color);
        invalidate();
    }

    public void setDotColor(int color) {
        timerCanvas.setDotColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        timerCanvas.setTextColor(color);
        invalidate();
    }

    public int getTimerBackgroundColor() {
        return timerBackgroundColor;
    }

    public void setTimerBackgroundColor(int color) {
        timerBackgroundColor = color;
        timerCanvas.setTimerBackgroundColor(color);
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw until the first tick has set the text.
        if (text == null) return;
        timerCanvas.draw(canvas, getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
    }
}

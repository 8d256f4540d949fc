package com.zendetra.authy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zendetra.authy.util.FontHelper;
import com.zendetra.authy.util.UIHelper;

/**
 * Draws a countdown as a filled wedge with a disc over it, leaving a ring, plus a dot at the
 * ring's moving edge and the number in the middle.
 */
public class AuthyTimerCanvas {
    private int currentTime;
    private int totalTime;
    private String timerText;

    private Paint arcPaint;
    private Paint backgroundPaint;
    private Paint dotPaint;
    private Paint timerTextPaint;
    private Rect arcRect;
    private RectF arcRectF;
    private int radius;
    private int angle;
    private int arcWidthDp;
    private int dotRadius;

    private int dotCenterX;
    private int dotCenterY;
    private Rect reusableTextDimensionsRect;

    public AuthyTimerCanvas(Context context) {
        init(context);
    }

    public void init(Context context) {
        arcPaint = new Paint();
        backgroundPaint = new Paint();
        dotPaint = new Paint();
        timerTextPaint = new Paint();
        arcRect = new Rect();
        arcRectF  = new RectF();

        arcPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        dotPaint.setAntiAlias(true);

        arcPaint.setColor(Color.GRAY);
        backgroundPaint.setColor(Color.WHITE);
        dotPaint.setColor(Color.RED);

        timerTextPaint.setAntiAlias(true);
        timerTextPaint.setTextSize(UIHelper.getPixelsFromDp(context, 25));
        timerTextPaint.setTypeface(FontHelper.getTypeFace(FontHelper.Font.ROBOTO_LIGHT, context.getAssets()));

        arcWidthDp = (int) UIHelper.getPixelsFromDp(context, 5);
        // The dot is 60% of the ring width; for example, 5dp at density 2 gives 10px, so the dot
        // radius is 6px.
        dotRadius = (int) (arcWidthDp * 0.6);

        reusableTextDimensionsRect = new Rect();
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Shows one more than the value given, so 0 shows as "1" and 29 shows as "30". This sets only
     * the text, not the currentTime field.
     */
    public void setTimerText(int currentTime) {
        timerText = "" + (currentTime + 1);
    }

    public void setTimerBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
    }

    public void setTextColor(int color) {
        timerTextPaint.setColor(color);
    }

    /**
     * The timer text must be set before the first draw, since it is measured and drawn here.
     */
    public void draw(Canvas canvas, float left, float top, float width, float height) {
        arcRectF.bottom = arcRect.bottom = (int)(top + height);
        arcRectF.top = arcRect.top = (int)top;
        arcRectF.left = arcRect.left = (int)left;
        arcRectF.right = arcRect.right = (int)(left + width);

        // The shorter side sets the radius, so on non-square bounds the circle stays inside the
        // bounds and the wedge is drawn in a centred square.
        radius = Math.min(arcRect.width(), arcRect.height()) / 2;
        arcRectF.set(arcRect.centerX() - radius, arcRect.centerY() - radius, arcRect.centerX() + radius, arcRect.centerY() + radius);

        // we need the minus to invert the direction of the arc
        angle = - getAngle(currentTime, totalTime);

        /*
         This is a trick to get the proper angle to put the dot where it must go.
         As it's a circular movement we start in 180 degrees (the top of the circle)
         substracking it by the current angle am I able to get the proper angle to move the dot
         */
        double angleCurrentRadians = Math.toRadians(180 - angle);

        /*
         Basically what we want to do is move the dot to a radius less than the current radius, in direction to the
         current angle calculated.
         */
        dotCenterX = (int) (Math.sin(angleCurrentRadians) * (radius - dotRadius * 0.8)) + arcRect.width() / 2;
        // These are offsets from the rect's top-left; left and top are added when drawing. For
        // angle -90: 180+90=270°, sin=-1 and cos=0, so the dot sits at 9 o'clock.
        dotCenterY = (int) (Math.cos(angleCurrentRadians) * (radius - dotRadius * 0.8)) + arcRect.height() / 2;

        // The order matters: the wedge starts at 270 (top), then the disc covers it, then the dot
        // and text go on top.
        canvas.drawArc(arcRectF, 270, angle, true, arcPaint);
        // This leaves only an outer ring of width arcWidthDp from the wedge visible.
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), radius - arcWidthDp, backgroundPaint);
        canvas.drawCircle(dotCenterX + left, dotCenterY + top, dotRadius, dotPaint);
        // Centred horizontally by measured width; the baseline sits half the glyph height below
        // centre, which centres digits vertically.
        canvas.drawText(timerText,
                left + arcRect.width() / 2 - timerTextPaint.measureText(timerText) / 2,
                top + arcRect.height()  / 2 + getTextHeight(timerTextPaint, timerText, reusableTextDimensionsRect) / 2,
                timerTextPaint);
    }

    private static int getTextHeight(Paint paint, String text, Rect recycledRect) {
        paint.getTextBounds(text, 0, text.length(), recycledRect);
        return recycledRect.height();
    }

    private static int getAngle(float currentTime, float totalTime) {
        // Float division avoids integer truncation to 0: 15 of 30 gives 180. A totalTime of 0
        // yields NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
        return (int)((currentTime / totalTime) * 360f);
    }
}

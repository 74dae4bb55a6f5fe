/*
 * Draws a spirit level: setAngle stores roll and pitch in radians and asks for a redraw, and
 * onDraw maps them onto a bubble offset inside a ring with cross-hairs, clamped to the rim.
 */
package com.torteren.replacement.assistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Level: a bubble inside a circle. The bubble moves from the centre by roll (x) and pitch (y),
 * reaching the rim at MAX_ANGLE.
 */
public class GradienterView extends View {

    private static final double MAX_ANGLE = Math.toRadians(45);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double roll;
    private double pitch;

    public GradienterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 2));
        linePaint.setColor(Color.GRAY);
        bubblePaint.setColor(Color.parseColor("#4CAF50"));
    }

    /**
     * @param roll  弧度
     * @param pitch 弧度
     */
    public void setAngle(double roll, double pitch) {
        this.roll = roll;
        this.pitch = pitch;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off so the outer ring stays inside the view's shorter side.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        float bubbleRadius = radius / 6;
        canvas.drawCircle(cx, cy, radius, linePaint);
        canvas.drawCircle(cx, cy, bubbleRadius, linePaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);

        // 气泡不超出外圆
        double max = radius - bubbleRadius;
        // Linear scale where MAX_ANGLE maps to max. E.g. a 400x300 px view with a 4 px stroke
        // gives radius 146, bubble 24.3 and max 121.7, so a roll of 22.5° moves the bubble 60.8 px
        // right; positive pitch moves it down, as canvas y grows downwards.
        double dx = roll / MAX_ANGLE * max;
        double dy = pitch / MAX_ANGLE * max;
        double distance = Math.hypot(dx, dy);
        // Clamping keeps the direction: roll and pitch both at 45° give dx = dy = 121.7 and
        // distance 172.1, scaled back to about 86 each.
        if (distance > max) {
            dx = dx * max / distance;
            dy = dy * max / distance;
        }
        canvas.drawCircle((float) (cx + dx), (float) (cy + dy), bubbleRadius, bubblePaint);
    }
}

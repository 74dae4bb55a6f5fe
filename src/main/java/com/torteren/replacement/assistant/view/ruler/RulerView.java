/*
 * Draws ruler ticks along the longer side of the view, spaced from the screen's physical dpi on
 * that axis, with a whole-unit number at every long tick and the unit name near the middle.
 */
package com.torteren.replacement.assistant.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * True-size ruler along the view's longer side, from its top (or left) edge. Unit type 0 draws
 * millimetre ticks with a number every centimetre; type 1 draws 1/16 inch ticks with a number
 * every inch. Spacing comes from the display's dpi on that axis.
 */
public class RulerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tick lengths are converted to pixels once, in the constructor; longTick also sets where the
     * labels go.
     */
    private final int longTick;
    private final int middleTick;
    private final int shortTick;
    private int unitType = 0;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 1));
        paint.setTextSize(QMUIDisplayHelper.sp2px(context, 12));
        longTick = QMUIDisplayHelper.dp2px(context, 30);
        middleTick = QMUIDisplayHelper.dp2px(context, 22);
        shortTick = QMUIDisplayHelper.dp2px(context, 14);
    }

    /**
     * @param unitType 0 厘米，1 英寸
     */
    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square view counts as vertical, so ticks then run down the left edge.
        boolean vertical = getHeight() >= getWidth();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpi = vertical ? metrics.ydpi : metrics.xdpi;
        // 每个刻度的像素数，以及几个刻度为一个单位
        int ticksPerUnit = unitType == 0 ? 10 : 16;
        // Example: with ydpi 480, centimetre mode gives 480/25.4 ≈ 18.9 px per millimetre, and
        // inch mode gives 480/16 = 30 px per sixteenth of an inch.
        float step = unitType == 0 ? dpi / 25.4f : dpi / 16;
        int length = vertical ? getHeight() : getWidth();
        // The loop includes a tick that lands exactly on the far edge; step is a float, so
        // positions do not pile up rounding errors.
        for (int i = 0; i * step <= length; i++) {
            float pos = i * step;
            int tick;
            // Centimetres: every 10th tick is long and every 5th is middle (half a centimetre).
            // Inches: every 16th is long and every 8th is middle (half an inch).
            if (i % ticksPerUnit == 0) {
                tick = longTick;
            } else if (i % (ticksPerUnit / 2) == 0) {
                tick = middleTick;
            } else {
                tick = shortTick;
            }
            if (vertical) {
                canvas.drawLine(0, pos, tick, pos, paint);
            } else {
                canvas.drawLine(pos, 0, pos, tick, paint);
            }
            if (i % ticksPerUnit == 0) {
                // The label is the count of whole units; for example, i = 30 in centimetre mode
                // gives "3".
                String label = String.valueOf(i / ticksPerUnit);
                if (vertical) {
                    canvas.drawText(label, longTick + shortTick / 2f, pos + paint.getTextSize() / 2, paint);
                } else {
                    canvas.drawText(label, pos - paint.measureText(label) / 2, longTick + paint.getTextSize(), paint);
                }
            }
        }
        // The unit name sits twice the long-tick length from the edge, halfway along the ruler.
        canvas.drawText(unitType == 0 ? "cm" : "inch", vertical ? longTick * 2 : getWidth() / 2f,
                vertical ? getHeight() / 2f : longTick * 2, paint);
    }
}

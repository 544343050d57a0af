/*
 * A LinearLayout that paints thin, translucent white lines over its own drawing. The left and
 * right edges are always drawn, the top edge only after setStart(true), and the bottom edge is
 * full width after setEnd(true) or inset by spacing at both ends otherwise. Both flags are read in
 * onDraw and the setters do not invalidate, so a change appears on the next redraw.
 */
package com.bravaza.music.atls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravaza.music.atls.utils.base.ViewUtil;

/**
 * <p/>
 * Description: 带边框的LinearLayout;<br>
 */
public class BorderLinearLayout extends LinearLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean start, end;

    /**
     * Inset for the short bottom line. Only the two-argument constructor sets it, to 12dp, so with
     * the other constructors it stays 0 and the short line spans the full width.
     */
    private int spacing;

    public BorderLinearLayout(Context context) {
        super(context);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ViewUtil.dp2px(context, 12);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Alpha is set after the color so it is not overwritten: 40 of 255 is about 16% opaque
        // white.
        paint.setAlpha(40);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewUtil.dp2px(getContext(), 0.5f));
        // Each line is shifted by half the stroke width so the whole stroke lies inside the view;
        // a 2px stroke is drawn at x = 1 and covers 0 to 2.
        canvas.drawLine(paint.getStrokeWidth() / 2, 0, paint.getStrokeWidth() / 2, getHeight(), paint);
        canvas.drawLine(getWidth() - paint.getStrokeWidth() / 2, 0, getWidth() - paint.getStrokeWidth()
                / 2, getHeight(), paint);
        if(start){
            canvas.drawLine(0, paint.getStrokeWidth() / 2, getWidth(), paint.getStrokeWidth() / 2, paint);
        }
        if(end){
            canvas.drawLine(0, getHeight() - paint.getStrokeWidth() / 2, getWidth(), getHeight() - paint.getStrokeWidth()
                    / 2, paint);
        }else{
            // Example: with spacing 36px on a 300px-wide view, this line runs from x = 36 to x =
            // 264.
            canvas.drawLine(spacing, getHeight() - paint.getStrokeWidth() / 2, getWidth() - spacing, getHeight() - paint.getStrokeWidth()
                    / 2, paint);
        }
    }

    public void setStart(boolean start){
        this.start = start;
    }

    public void setEnd(boolean end){
        this.end = end;
    }
}

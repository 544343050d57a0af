/*
 * Draws an on/off switch as a rounded pill with a white knob. A click flips toggleOn through
 * setToggleOn or setToggleOff and then tells the listener the new state. Calling those setters
 * directly only redraws and never notifies the listener.
 */
package com.bravaza.music.atls.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravaza.music.lsdk.R;

/**
 * <p/>Description: 开关按钮，点击切换开/关;<br>
 */
public class ToggleButton extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rect = new RectF();

    private boolean toggleOn;

    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleOn) {
                    setToggleOff();
                } else {
                    setToggleOn();
                }
                // The listener is called after the flip, so it receives the new state.
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends of the pill semicircles; on a 60x30 view the
        // radius is 15, and the 12px knob centres at x = 45 when on and x = 15 when off.
        float radius = getHeight() / 2f;
        // 底色：开为主题色，关为灰色；白色圆点在开时居右、关时居左
        paint.setColor(toggleOn ? getResources().getColor(R.color.theme_main_color) : Color.LTGRAY);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}

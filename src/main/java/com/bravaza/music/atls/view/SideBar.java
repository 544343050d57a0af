/*
 * Draws a vertical strip of 27 index letters ("#" then A to Z) and turns touches on it into letter
 * picks. onDraw splits the view's height into equal slots and bolds the slot held in choose.
 * onTouchEvent maps the touch's y to a slot, reports each newly entered slot to the listener and
 * the optional hint TextView, and clears the pick on release or cancel.
 */
package com.bravaza.music.atls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.utils.base.ViewUtil;

/**
 * <p/>Description: 联系人首字母索引栏;<br>
 */
public class SideBar extends View {

    /**
     * Array order fixes each slot's index: "#" is slot 0, "A" slot 1, "L" slot 12 and "Z" slot 26.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * -1 means no slot is picked; only onTouchEvent changes it, and onDraw bolds the slot it
     * names.
     */
    private int choose = -1; // 当前触摸的字母

    private TextView mTextView; // 显示触摸字母的提示框

    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size is 80% of a slot, capped at 12dp; on a 540px-high bar each slot is 20px, so
        // the text is 16px unless 12dp comes out smaller.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, ViewUtil.dp2px(getContext(), 12)));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == choose);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // Baseline sits at the bottom of slot i, raised by half the space the text leaves
            // free; with a 20px slot and 16px text, "#" is drawn at y = 20 - 2 = 18.
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按纵坐标换算出字母，超出范围时取首尾
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
        // Worked example: y = 250 on a 540px bar gives 250 / 540 * 27 = 12.5, truncated to slot
        // 12, "L".
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // DOWN and MOVE both land here; the listener and the hint fire only when the slot
                // changes, so moving within one slot sends nothing twice.
                if (index != choose) {
                    choose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(LETTERS[index]);
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Redraws on every event so the bold letter follows choose; returning true keeps the later
        // MOVE and UP events coming to this view.
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

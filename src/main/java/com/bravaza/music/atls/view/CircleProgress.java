/*
 * Draws a circular arc for playback progress. startCartoom sets an interval from the track length
 * and posts a runnable that redraws the view and reposts itself while the view is started. Each
 * draw reads current and maximum progress from the provider. stopCartoom clears the flag, drops
 * pending posts and redraws once, and with the flag clear nothing is painted.
 */
package com.bravaza.music.atls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravaza.music.atls.utils.base.ViewUtil;
import com.bravaza.music.lsdk.R;

/**
 * <p/>Description: 圆形播放进度，进度从ProgressProvider读取;<br>
 */
public class CircleProgress extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF oval = new RectF();

    private ProgressProvider mProvider;

    private boolean mStarted;

    private int mInterval; // 刷新间隔(ms)

    /**
     * Checking mStarted after invalidate ends the loop once stopCartoom has run.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mStarted) {
                postDelayed(this, mInterval);
            }
        }
    };

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp in pixels; onDraw insets the oval by half of it so the stroke stays
        // inside the view.
        paint.setStrokeWidth(ViewUtil.dp2px(context, 2));
        paint.setColor(context.getResources().getColor(R.color.theme_main_color));
    }

    public void setProvider(ProgressProvider provider) {
        mProvider = provider;
    }

    /**
     * 开始刷新进度，每一度刷新一次(不快于50ms)
     */
    public void startCartoom(int durationMs) {
        // Stopping first drops any pending refresh, so two loops never run at once.
        stopCartoom();
        mStarted = true;
        // 36000 ms gives 100 ms per step; 9000 ms would give 25 ms, which is raised to 50.
        mInterval = Math.max(50, durationMs / 360);
        post(mRefresh);
    }

    public void stopCartoom() {
        mStarted = false;
        removeCallbacks(mRefresh);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProvider == null || !mStarted) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at the top (-90 degrees) and sweeps clockwise by 360 times the fraction done:
        // 30000 of 60000 ms gives 180 degrees.
        canvas.drawArc(oval, -90, 360f * mProvider.getCurProgressInMilli() / mProvider.getMaxProgressInMilli(), false, paint);
    }
}

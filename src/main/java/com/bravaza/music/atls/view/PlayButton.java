/*
 * A play control that inflates play_button and switches between three children: a status icon, an
 * indeterminate loading bar and a CircleProgress ring. Each state method shows one child, hides
 * the others and starts or stops the ring's animation. The button is also the ring's
 * ProgressProvider. It reads the current player from the global service on every call, so the
 * values follow whichever player is current at that moment.
 */
package com.bravaza.music.atls.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.player.AbsPlayer;
import com.bravaza.music.lsdk.R;

/** 
* <p/>Description: 播放控制按钮;<br>
*/
@SuppressLint("InflateParams")
public class PlayButton extends RelativeLayout implements ProgressProvider {

    private Context mContext;

    private CircleProgress mCircleProgress; // 播放进度旋转效果
    
    private ImageView mIcon; // 播放状态标识图片

    private ProgressBar mBar; // 正在加载时展示的动画效果
    

    private int mStartBackground;

    private int mPauseBackground;

 
    public PlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        handleTypedArray(context, attrs);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        handleTypedArray(context, attrs);
    }

    /**
     * Without attrs, handleTypedArray is skipped, so the icon and ring get no default backgrounds
     * until they are set in code.
     */
    public PlayButton(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (null != inflater) {
                // Inflated with no parent, so the layout params of the XML root are dropped and
                // addView gives the content default params.
                View contentView = inflater.inflate(R.layout.play_button, null, false);
                mIcon = (ImageView) contentView.findViewById(R.id.iv_play_icon);
                mBar = (ProgressBar) contentView.findViewById(R.id.pb_loadingbar);
                mBar.setVisibility(View.INVISIBLE);
                mCircleProgress = (CircleProgress) contentView.findViewById(R.id.cp_roundbar);
                // The ring reads its progress values back from this view.
                mCircleProgress.setProvider(this);
                mCircleProgress.setVisibility(View.INVISIBLE);
                addView(contentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayButton);
        // A missing attribute falls back to the btn_play_start and btn_play_pause drawables.
        mStartBackground = typedArray.getResourceId(R.styleable.PlayButton_startBackground, R.drawable.btn_play_start);
        mPauseBackground = typedArray.getResourceId(R.styleable.PlayButton_pauseBackground, R.drawable.btn_play_pause);
        typedArray.recycle();
        mIcon.setBackgroundResource(mStartBackground);
        // The ring shows the pause image, since startProAnim makes it visible only while playing.
        mCircleProgress.setBackgroundResource(mPauseBackground);
    }

    /** 
     * 代码设置播放按钮尺寸大小(单位：px，根据在具体设备dp2px即可)
     */
    public void setContentSize(int size) {
        // The casts require the three children to sit directly in a RelativeLayout in play_button;
        // size is in px and is applied to all three alike.
        RelativeLayout.LayoutParams params = (LayoutParams) mIcon.getLayoutParams();
        params.height = size;
        params.width = size;
        mIcon.setLayoutParams(params);
        params = (LayoutParams) mCircleProgress.getLayoutParams();
        params.height = size;
        params.width = size;
        mCircleProgress.setLayoutParams(params);
        params = (LayoutParams) mBar.getLayoutParams();
        params.height = size;
        params.width = size;
        mBar.setLayoutParams(params);
    }

    /** 
     * 设置开始播放的logo
     */
    public void setPlayStatusIcon(int resid) {
        // A resid of -1 or less keeps the current icon and its visibility, but the loading bar and
        // ring are still hidden; 0 clears the icon's background.
        if (null != mIcon && resid > -1) {
            mIcon.setBackgroundResource(resid);
            mIcon.setVisibility(View.VISIBLE);
        }
        if (null != mBar) {
            mBar.setVisibility(View.INVISIBLE);
        }
        if (null != mCircleProgress) {
            mCircleProgress.stopCartoom();
            mCircleProgress.setVisibility(View.INVISIBLE);
        }
    }

    /** 
     * 无播放状态信息，显示loading的状态
     */
    public void showLoading() {
        mIcon.setVisibility(View.INVISIBLE);
        mBar.setVisibility(View.VISIBLE);
        if (null != mCircleProgress) {
            mCircleProgress.stopCartoom();
            mCircleProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置loading状态动画
     */
    public void setLoadingRes(int resId) {
        // The drawable replaces the bar's indeterminate animation.
        mBar.setIndeterminateDrawable(mContext.getResources().getDrawable(resId));
    }

    /** 
     * (开始播放状态时候显示)设置摇动的进度展示状态
     */
    public void setPauseBgImg(int rid) {
        if (null != mCircleProgress) {
            mCircleProgress.setBackgroundResource(rid);
        }
    }

    /** 
     * 停止进度旋转效果
     */
    public void stopProAnim() {
        mIcon.setVisibility(View.VISIBLE);
        mBar.setVisibility(View.INVISIBLE);
        if (null != mCircleProgress) {
            mCircleProgress.setVisibility(View.INVISIBLE);
            mCircleProgress.stopCartoom();
        }
    }

    /** 
     * 开始进度旋转效果
     */
    public void startProAnim(int duration) {
        mIcon.setVisibility(View.INVISIBLE);
        mBar.setVisibility(View.INVISIBLE);
        if (null != mCircleProgress) {
            mCircleProgress.setVisibility(View.VISIBLE);
            // duration is passed to the ring unchanged.
            mCircleProgress.startCartoom(duration);
        }
    }

    /** 
     * 获取当前播放器播放进度
     */
    @Override
    public int getCurProgressInMilli() {
        // Reports 0 when there is no player or it is not playing, not the paused position.
        AbsPlayer player = GlobalApp.getBizService().getCurrentPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                return player.getCurrentTime();
            }
        }
        return 0;
    }

    /** 
     * 获取当前播放器播放总进度
     */
    @Override
    public int getMaxProgressInMilli() {
        AbsPlayer player = GlobalApp.getBizService().getCurrentPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                return player.getDuration();
            }
        }
        // The fallback maximum of 100 pairs with a current value of 0, so progress reads as 0/100
        // when nothing is playing.
        return 100;
    }

    /** 
     * 当前播放器是否播放完毕
     */
   public boolean isComplete() {
       AbsPlayer player = GlobalApp.getBizService().getCurrentPlayer();
       if (player == null)
           return false;
       // isComplete and isPlaying are not part of ProgressProvider; both return false when there
       // is no current player.
       return player.isCompleted();
   }
   
  /** 
   * 是否处于播放中
   */
  public boolean isPlaying() {
      AbsPlayer player = GlobalApp.getBizService().getCurrentPlayer();
      if (player == null)
          return false;
      return player.isPlaying();
  }  
}

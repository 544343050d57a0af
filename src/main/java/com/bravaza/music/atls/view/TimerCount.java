/*
 * A CountDownTimer that drives a resend Button. Each tick disables clicks and shows the seconds
 * left, colouring the first two characters. onFinish re-enables the button with the retry label.
 * Backgrounds are swapped only for ids above 0, and the first constructor leaves both ids at 0.
 */
package com.bravaza.music.atls.view;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class TimerCount extends CountDownTimer {

  private Button mButton;
  private int mTextColor;
  private int mEnableBgResId;
  private int mDisableBgResId;

  public TimerCount(Button button, int textColor, long millisInFuture,
                    long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.mButton = button;
    this.mTextColor = textColor;
  }

  public TimerCount(Button button, int enableBgResId, int disableBgResId, int textColor,
                    long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.mButton = button;
    this.mEnableBgResId = enableBgResId;
    this.mDisableBgResId = disableBgResId;
    this.mTextColor = textColor;
  }

  @Override
  public void onFinish() {
    mButton.setText("重新获取");
    mButton.setClickable(true);
    // Ids of 0 or less leave the button's current background in place.
    if (mEnableBgResId > 0) {
      mButton.setBackgroundResource(mEnableBgResId);
    }
  }

  @Override
  public void onTick(long millisUntilFinished) {
    mButton.setClickable(false);
    // Seconds are truncated: 59,400ms left shows 59.
    SpannableString sp = new SpannableString(millisUntilFinished / 1000 + "秒后重新获取");
    // The span covers the first two characters, which are both digits only from 10 to 99 seconds;
    // at 9 seconds it also colors the next character, and a three-digit count leaves the last
    // digit uncolored.
    sp.setSpan(new ForegroundColorSpan(mTextColor), 0, 2,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    mButton.setText(sp);
    if (mDisableBgResId > 0) {
      mButton.setBackgroundResource(mDisableBgResId);
    }
  }
}

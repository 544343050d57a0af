/*
 * A horizontal tab strip that builds one equal-width TextView per title and draws an indicator
 * line under them. onSizeChanged divides the width by the tab count, so setTitles must run before
 * the first layout. Once setViewPager binds a pager, page scrolls slide the line by fractions of a
 * tab width, and page selection recolors the old and new tabs and notifies the listener. Tapping a
 * tab selects its page.
 */
package com.bravaza.music.atls.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.music.lsdk.R;

public class SimpleViewPagerIndicator extends LinearLayout {

  private int mIndicatorColor;

  private Paint mPaint;
  private float mStrokeWidth;

  /**
   * Index of the tab currently colored as selected.
   */
  private int mPosition;

  private int mTabCount;
  private int mTabWidth;

  /**
   * Horizontal offset of the indicator line in px, recomputed on each scroll.
   */
  private float mTranslationX;
  private String[] mTitles;

  private int mTextColor;
  private int mTextSelectedColor;
  private float mTextSize;

  private int mBackgroundColor;
  private int mSpacing;

  private ViewPager mViewPager;

  private OnItemClickListener mListener;

  public void setListener(OnItemClickListener listener) {
    this.mListener = listener;
  }

  /**
   * bind viewPager with PagerIndicator
   *
   * @param mViewPager
   */
  public void setViewPager(ViewPager mViewPager) {
    this.mViewPager = mViewPager;
    // setOnPageChangeListener replaces any listener already on the pager.
    this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      /**
       * positionOffset: from 0 to 1
       * positionOffsetPixels: px
       */
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page and offset runs from 0 to 1 toward the next page, so the line
        // slides continuously between tabs.
        scroll(position, positionOffset);
      }

      @Override
      public void onPageSelected(int position) {
        final View childAt = getChildAt(position);
        // The previous tab is recolored before mPosition moves, and it is cast to TextView without
        // a check.
        if (childAt instanceof TextView) {
          ((TextView) (getChildAt(mPosition))).setTextColor(mTextColor);
          ((TextView) childAt).setTextColor(mTextSelectedColor);
          mPosition = position;
        }

        if (SimpleViewPagerIndicator.this.mListener != null) {
          // The listener fires on every page selection, whether it came from a tap, a swipe or
          // setCurrentItem; childAt is null if position is past the last tab.
          SimpleViewPagerIndicator.this.mListener.onClick(childAt, position);
        }
      }
    });
  }

  public SimpleViewPagerIndicator(Context context) {
    this(context, null);
  }

  public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint = new Paint();
    setCustomAttribute(context, attrs);
    // The paint takes the color and width once, after the attributes are read.
    mPaint.setColor(mIndicatorColor);
    mPaint.setStrokeWidth(mStrokeWidth);
  }

  private void setCustomAttribute(Context context, AttributeSet attrs) {
    TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
    mBackgroundColor = customAttrs.getColor(R.styleable.PagerIndicator_bgColor, 0xffffffff);
    // The stroke default is a raw pixel value (9px); the text size default is 16sp in pixels.
    mStrokeWidth = customAttrs.getDimension(R.styleable.PagerIndicator_strokeWidth, 9);
    // Gap in px between neighbouring tabs, truncated to int.
    mSpacing = (int) customAttrs.getDimension(R.styleable.PagerIndicator_spacing, 0);
    mIndicatorColor = customAttrs.getColor(R.styleable.PagerIndicator_indicatorColor, 0xffff0000);
    mTextColor = customAttrs.getColor(R.styleable.PagerIndicator_textColor, 0xff000000);
    mTextSelectedColor = customAttrs.getColor(R.styleable.PagerIndicator_textSelectedColor, 0xffff0000);
    mTextSize = customAttrs.getDimension(R.styleable.PagerIndicator_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    customAttrs.recycle();
  }

  // get width
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Integer division: 1000px over 3 tabs gives 333, so the line is 333px long. Zero tabs throws
    // ArithmeticException.
    mTabWidth = w / mTabCount;
  }

  public void setTitles(String[] titles) {
    mTitles = titles;
    mTabCount = titles.length;
    mPosition = 0;
    generateIndicators();
  }

  public void setIndicatorColor(int color) {
    // Stores the color only; the paint was set up in the constructor and is not changed here.
    mIndicatorColor = color;
  }


  /**
   * onDraw the indicator line
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    canvas.save();
    // The line sits 2px above the bottom, and the stroke is centered on it, so a 9px stroke
    // reaches 4.5px on each side and extends past the bottom edge.
    canvas.translate(mTranslationX, getHeight() - 2);
    canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
    canvas.restore();
  }

  public void scroll(int position, float offset) {
    // getWidth() / mTabCount is integer division done before the float multiply: width 1000, 3
    // tabs, position 1 and offset 0.5 give 333 * 1.5 = 499.5.
    mTranslationX = getWidth() / mTabCount * (position + offset);

    invalidate();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  /**
   * init the textView
   */
  private void generateIndicators() {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }

    int count = mTitles.length;
    // The weight sum equals the tab count and each tab has weight 1, so the tabs share the width
    // left after margins equally.
    setWeightSum(count);
    for (int i = 0; i < count; i++) {
      final TextView indicator = new TextView(getContext());
      LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      lp.weight = 1;
      if (i < count - 1) {
        // Spacing goes only between tabs, never after the last one.
        lp.rightMargin = mSpacing;
      }
      indicator.setGravity(Gravity.CENTER);
      if (i != mPosition) {
        indicator.setTextColor(mTextColor);
      } else {
        indicator.setTextColor(mTextSelectedColor);
      }
      indicator.setBackgroundColor(mBackgroundColor);

      indicator.setText(mTitles[i]);
      // mTextSize is already in px from getDimension, so the PX unit keeps it unscaled.
      indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
      indicator.setLayoutParams(lp);
      // The tag holds the tab index for the click handler.
      indicator.setTag(i);
      indicator.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          int tag = (Integer) v.getTag();
          // A tap only moves the pager, and colors change in onPageSelected, so without a bound
          // pager a tap does nothing.
          if (mViewPager != null)
            mViewPager.setCurrentItem(tag);
        }
      });
      addView(indicator);
    }
  }

  public void setCurrentItem(int currentItem) {
    mPosition = currentItem;
    // Rebuilding colors the tab at mPosition as selected.
    generateIndicators();

    if (mViewPager != null) {
      // If the page changes, the pager calls onPageSelected, which also notifies the listener.
      mViewPager.setCurrentItem(currentItem);
    }
  }

  public interface OnItemClickListener {
    void onClick(View view, int position);
  }
}

/*
 * Base for the app's activities. It registers each activity with GlobalApp on create and removes
 * it on destroy, and on KitKat and later makes the system bars translucent with a tinted status
 * bar. It also reports page start and end through TCAgent while flagging the app as background or
 * foreground. Each activity keeps one loading dialog that the show methods replace and the back
 * key closes, plus helpers to read Intent extras and to post a player stop event on EventBus.
 */
package com.bravaza.music.atls.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.lsdk.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity
{
	private LinearLayout rootLayout;
	protected Context ctx;
	protected BaseActivity activity;
	public void startActivity(Class<?> activityClass){
	    startActivity(new Intent(this, activityClass));
	}

	SystemBarTintManager tintManager;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ctx = this;
		activity = this;
        GlobalApp.getInstance().addActivity(this);
		// Translucent system bars let the tint view behind the status bar show through. Subclasses
		// choose its color by overriding getStatusBarColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (tintManager == null) {
				tintManager = new SystemBarTintManager(this);
			}
			tintManager.setStatusBarTintColor(getStatusBarColor());
			tintManager.setStatusBarTintEnabled(true);
		}
	}

    /**
     * Defaults to the theme main color.
     */
    protected int getStatusBarColor(){
        return getResources().getColor(R.color.theme_main_color);
    }

	public void onClick(View view)
	{
		switch (view.getId())
		{

		default:
			break;
		}
	}

	@Override
    protected void onDestroy() {
        GlobalApp.getInstance().clearActivity(this);
        super.onDestroy();
    }

    /**
     * The app is marked background on every pause and foreground on every resume. When moving
     * between two activities, the next one's resume clears the flag the previous one's pause set.
     */
    @Override protected void onPause() {
        BaseApplication.context().setIsBackground(true);
        super.onPause();
        TCAgent.onPageEnd(this,getClass().getName());
    }

    @Override protected void onResume() {
        BaseApplication.context().setIsBackground(false);
        super.onResume();
        TCAgent.onPageStart(this,getClass().getName());
    }

    /**
     * Only one loading dialog is kept. Each showLoading dismisses the previous one before creating
     * a new, cancelable one.
     */
    private SweetAlertDialog mLoading;

    /**
     * Any exception while building or showing the dialog is printed and dropped, unlike in the
     * no-argument version.
     */
    public void showLoading(String txt) {
        try {
            if (mLoading !=null){
                mLoading.dismiss();
            }
            mLoading = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
            mLoading.getProgressHelper().setBarColor(BaseApplication.resources().getColor(R.color.theme_main_color));
            mLoading.setTitleText(txt);
            mLoading.setCancelable(true);
            mLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showLoading() {
        if (mLoading !=null){
            mLoading.dismiss();
        }
        mLoading = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        mLoading.getProgressHelper().setBarColor(BaseApplication.resources().getColor(R.color.theme_main_color));
        mLoading.setTitleText("请稍候...");
        mLoading.setCancelable(true);
        mLoading.show();
    }

    /**
     * Does nothing once the activity is finishing.
     */
    public void dismissLoading(){
        if(isFinishing()){
            return;
        }
        try {
            if (mLoading!=null){
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a stop event carrying empty PlayerEventData on the default EventBus under
     * EVENT_TAG_PLAYER_STOP.
     */
    protected void stopPlayer(){
	    EventBus.getDefault().post(new EventObject<PlayerEventData>(GlobalConstant.EVENT_TAG_PLAYER_STOP,new PlayerEventData()));
    }


    /**
     * In these extra helpers, a missing boolean reads as false, a missing int as -1 and a missing
     * string as null.
     */
    protected boolean getBooleanExtra(String name){
	    return getIntent().getBooleanExtra(name,false);
    }

    protected int getIntExtra(String name){
        return getIntent().getIntExtra(name,-1);
    }

    protected String getStringExtra(String name){
        return getIntent().getStringExtra(name);
    }

    /**
     * While the loading dialog is showing, back closes it and finishes the activity instead of
     * running the normal back handling.
     */
    @Override public void onBackPressed() {
        if(mLoading!=null&&mLoading.isShowing()){
            dismissLoading();
            finish();
            return;
        }
        super.onBackPressed();
    }

}

/*
 * Shows the settings screen. It inflates the layout, binds views through ButterKnife, loads the
 * continue-playing preference, and starts a worker thread that computes the cache size before the
 * toggle is set up. One onClick handler, wired to several rows, picks an action by view id: it
 * opens an activity, launches an external app or its download page, opens a protocol web page,
 * shows an operator dialog or asks to clear the cache. Background work posts its results back
 * through runOnUiThread. isInitView records whether views are bound, and reflashUI uses it so
 * initView runs only between onCreateView and onDestroyView.
 */
package com.bravaza.music.atls.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.AboutActivity;
import com.bravaza.music.atls.FeedbackActivity;
import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.utils.FileUtil;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.atls.view.togglebutton.ToggleButton;
import com.bravaza.music.lsdk.R;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.util.List;

public class FragmentMore extends BaseFragment  {

	@Bind(R.id.ll_suggest)
	RelativeLayout llSuggest;
	@Bind(R.id.ll_setting_guide)
	RelativeLayout llSettingGuide;
	@Bind(R.id.ll_about_us)
	RelativeLayout llAboutUs;
	@Bind(R.id.btn_setting_continue_playing)
    ToggleButton btnSettingContinuePlaying;
	@Bind(R.id.ll_cache_clear)
	RelativeLayout llCacheClear;

	@Bind(R.id.ll_setting_operator)
	RelativeLayout llSettingOperator;
	@Bind(R.id.ll_setting_cacelRingbackMonth)
	RelativeLayout llSettingCacelRingbackMonth;
	@Bind(R.id.ll_protol)
	RelativeLayout llProtol;

	@Bind(R.id.tv_cache_size)
	TextView tv_cache_size;
	
	/**
	 * Root view kept so onDestroyView can pass the same view it bound.
	 */
	private View mView;
	/**
	 * Mirrors the stored preference. It is loaded in initData and updated on every toggle change.
	 */
	private boolean isContinuePlaying = false; 

	/**
	 * Set to true in onCreateView and to false in onDestroyView. It keeps reflashUI from touching
	 * views that are not bound.
	 */
	private boolean isInitView = false;

	@Override
	public void reflashUI() {
		if (isInitView) {
			initView();
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
     
				mView = inflater.inflate(R.layout.fragment_more, container, false);
				
				
		
		// Fields must be bound before initData and initView, which use the cache-size text and the
		// toggle.
		ButterKnife.bind(this, mView);
		
		isInitView = true;
		// initData runs first so that initView sees the stored preference value.
		initData();
		initView();
		
		// The guide row is hidden each time the view is created, whatever the layout sets.
		llSettingGuide.setVisibility(View.GONE);
		
		return mView;
    }
	private void initView(){
		
		 // Shows the value loaded in initData; reflashUI calls this again and attaches a new
		 // listener each time.
		 if (isContinuePlaying) {
	            btnSettingContinuePlaying.setToggleOn();
	        } else {
	        	btnSettingContinuePlaying.setToggleOff();
	        }
		 
		 btnSettingContinuePlaying.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

	            @Override
	            public void onToggle(boolean on) {
	            	isContinuePlaying = on;
	            	// Writes the new state at once, so it is read back by initData the next time
	            	// the view is created.
	            	SharePreferenceUtil.getInstance(activity).setIsContinuePlaying(on);
	            }
	        });
		 
		
	}
	private void initData(){
		isContinuePlaying = SharePreferenceUtil.getInstance(activity).getIsContinuePlaying();
		getCacheSize();
	}
	
	@Override
	public void onDestroyView() {
		ButterKnife.unbind(mView);
		// Cleared so that reflashUI stops calling initView once the view is gone.
		isInitView = false;
		super.onDestroyView();
	}

	@OnClick({ R.id.ll_migiyinyue,  R.id.ll_about_us, R.id.ll_suggest, R.id.ll_cache_clear,R.id.ll_protol,R.id.ll_setting_operator,R.id.ll_setting_cacelRingbackMonth,R.id.ll_setting_guide })
    public void onClick(View view) {
        // Ids named in @OnClick that have no case below, such as the guide row, do nothing.
        switch (view.getId()) {
            case R.id.ll_about_us:
                Intent about = new Intent(activity, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.ll_suggest:
                Intent comment = new Intent(activity, FeedbackActivity.class);
                startActivity(comment);
                break;

            case R.id.ll_cache_clear:
                clearCache();
                break;

            case R.id.ll_migiyinyue:
               showMiguYinYue();
                break;
            case R.id.ll_protol:
            	showProtol();
            	break;
            case R.id.ll_setting_operator:
            	showOperatorChoose();
            	break;
            case R.id.ll_setting_cacelRingbackMonth:
            	cacelRingbackMonth();
            	break;
        }
    }
	
	private void showProtol(){
		// The meta-data value must have at least two colon-separated parts, and the second part
		// becomes the appid query value: "a:123" gives appid=123. A missing or one-part value
		// opens nothing.
		String appid = getMetaData("miguopen_appid");
		if(appid == null){
			return;
		}
		
		String[] contens = appid.split(":");
		if(contens.length < 2){
			return;
		}
		
	

	Intent intent = new Intent();
	intent.setAction(Intent.ACTION_VIEW);
	intent.setData(Uri.parse("http://203.0.113.1:8001/music/jsp/sp_appprotocol.jsp?appid="+contens[1]));
	startActivity(intent);
	}
	
		/**
		 * Reads a string from the application's manifest meta-data. It returns null when there is
		 * no meta-data, the key is absent or the lookup throws.
		 */
		private String getMetaData(String keyName){
			String value = null;
			try {
				ApplicationInfo appInfo = getActivity().getPackageManager()
						.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
				if(appInfo != null && appInfo.metaData != null){
					value = appInfo.metaData.getString(keyName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return value;
			}
			return value;
		}
	
	private void cacelRingbackMonth(){
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
			}
		});
		thread.start();
		
	}
	
	/**
	 * Returns true when the package manager finds the package; NameNotFoundException maps to
	 * false.
	 */
	private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Queries the target package's ACTION_MAIN activities and starts the first one returned by its
	 * explicit component; a NameNotFoundException is only printed.
	 */
	private void runApp(String targetPackage) {
        try {
            PackageInfo pkginfo = activity.getPackageManager().getPackageInfo(targetPackage, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pkginfo.packageName);
            List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName, className);
                intent1.setComponent(cn);
                startActivity(intent1);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }
	
	private void showMiguYinYue(){
		
		// Launches the external app when it is installed; otherwise it opens a fixed download page
		// with an ACTION_VIEW intent.
		if (isAppInstalled(activity, "cmccwm.mobilemusic")) {
            runApp("cmccwm.mobilemusic");
        } else {
            Intent downloadIntent = new Intent();
            downloadIntent.setAction(Intent.ACTION_VIEW);
            downloadIntent.setData(Uri.parse("http://wm.10086.cn/view/wap/download.do?cType=sst_client&type=down_d&cid=014002C&tid=833"));
            activity.startActivity(downloadIntent);
        }
	}
	
	private void showOperatorChoose(){

		// The dialog is created empty; its window gets the inflated layout only after show,
		// replacing the default content.
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		final View dialogView  = View.inflate(activity,R.layout.dialog_select_operator, null);
		
		final Button yidong_Buton = (Button)dialogView.findViewById(R.id.btn_yidong);
		final Button liantong_Buton = (Button)dialogView.findViewById(R.id.btn_liantong);
		final Button dianxin_Buton = (Button)dialogView.findViewById(R.id.btn_dianxing);
		final Button cancle_Buton = (Button)dialogView.findViewById(R.id.btn_cancle);
		
		// Each of the three option buttons shows its own toast and dismisses the dialog;
		// cancle_Buton only dismisses.
		yidong_Buton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.showToast("修改为移动运营商");
				dlg.dismiss();
				
			}
		});
		liantong_Buton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.showToast("尚未开通联通服务");
				dlg.dismiss();
				
			}
		});
		dianxin_Buton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.showToast("尚未开通电信服务");
				dlg.dismiss();
				
			}
		});
		
		
		cancle_Buton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		
		
		dlg.show();

		WindowManager windowManager = activity.getWindowManager();
		Window window = dlg.getWindow();
		window.setContentView(dialogView);

		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// The width is set to the full display width, and the gravity below anchors the dialog to
		// the bottom edge.
		p.width = d.getWidth();
		window.setAttributes(p);
	
		
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.SelectPicDialog);
		
		
	}
	
	
	/**
     * 获取缓存大小
     */
	private void getCacheSize(){
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					
					// Each folder's byte size is divided by 1000 before summing, so the total is
					// in kilobytes and each remainder is dropped: two folders of 1999 bytes give 1
					// + 1 = 2, not 3.
					long cacheSize = FileUtil.getFolderSize(VendingUtils.getCacheDir(activity))/1000;
					long clipsCacheSize = FileUtil.getFolderSize(VendingUtils.getClipsCacheRingDir(activity))/1000;
					long clipsSize = FileUtil.getFolderSize(VendingUtils.getClipsRingDir(activity))/1000;
					long downloadSize = FileUtil.getFolderSize(VendingUtils.getDownloadRingDir(activity))/1000;
					
					// The folder sizes are read on the worker thread, while the text view is set
					// only on the UI thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							long total = (cacheSize+clipsCacheSize+clipsSize+downloadSize);
							// total is in kilobytes; e.g. 12345 gives 12 and (123 % 10) = 3, shown
							// as "12.3M", truncated rather than rounded.
							tv_cache_size.setText(total/1000+"."+(total/100)%10+"M");
						}
					});
					
				} catch (FileNotFoundException e) {
					// If a folder lookup throws, the size text is left unchanged.
					KLog.e("image_loader_file_not_found");
				}
			
			}
		};
		// Starts a new thread on each call, and initData calls this each time the view is created.
		Thread mThread = new Thread(runnable);
		mThread.start();
	}
	
	
	/**
     * 清除缓存
     */
	private CustomAlertDialog mDialog;
    /**
     * The dialog is recreated each time the entry is tapped; CustomAlertDialog.hide dismisses it.
     */
    private void clearCache(){
    	// Each tap builds a new dialog and replaces mDialog; the button handlers read mDialog when
    	// they are clicked.
    	mDialog = new CustomAlertDialog(activity, R.layout.dialog_peach_message, Gravity.CENTER);
        final TextView title = mDialog.getView(R.id.tv_title);
        final ImageView iv_cancel = mDialog.getView(R.id.iv_cancel);
        final Button btnOk = mDialog.getView(R.id.btn_sure);
        final Button btnCancel = mDialog.getView(R.id.btn_cancel);
        final TextView tv_message = mDialog.getView(R.id.tv_message);

        title.setText("提示");
        tv_message.setText("确定要清除缓存");


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is hidden before clearing starts; clearCacheBac then shows its
                // own loading indicator.
                mDialog.hide();
                clearCacheBac();
                
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.hide();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.hide();
            }
        });
        mDialog.show();
    }
    
    private void clearCacheBac(){
    	
    	// The loading indicator is shown before the worker starts, and both the success path and
    	// the failure path dismiss it.
    	showLoading("清空缓存中请稍后...");
    	Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					// Deletes the three disk caches and then the three ring folders; any exception
					// stops the rest and dismisses the loading indicator.
					GlobalApp.getInstance().getAudioDiskCache().delete();
					GlobalApp.getInstance().getDataDiskCache().delete();
					GlobalApp.getInstance().getSearchDiskCache().delete();
					FileUtil.deleteFolder(VendingUtils.getClipsCacheRingDir(activity));
					FileUtil.deleteFolder(VendingUtils.getDownloadRingDir(activity));
					FileUtil.deleteFolder(VendingUtils.getClipsRingDir(activity));
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissLoading();
							// After a successful clear, the size text is set directly instead of
							// being recomputed.
							tv_cache_size.setText("0.0M");
						}
					});
					
				} catch (Exception e) {
					KLog.e("缓存删除失败");
					// On failure, the size text keeps its old value and only the loading indicator
					// is dismissed.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
						}
					});
				}
			
			}
		};
		// The deletion runs on its own thread, and its results come back through runOnUiThread.
		Thread mThread = new Thread(runnable);
		mThread.start();
    }
}

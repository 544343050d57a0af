/*
 * Shows a welcome image and then opens MainActivity. onCreate reads the cached welcome ads; if
 * they hold at least one item, the first item's image is loaded into the background. Otherwise ads
 * are fetched with getAds(1, 1) and the same check is repeated, and an empty result or an error
 * goes home at once. When an image finishes loading, a countdown label and a delayed
 * MESSAGE_GO_HOME message start together. Tapping the background or the enter button skips the
 * wait, and every path ends in immediatelyGoToHome, either directly or through handleMessage.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.music.atls.cache.DataCacheAccess;
import com.bravaza.music.atls.model.ADSModel;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.utils.base.DensityUtil;
import com.bravaza.music.lsdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SplashActivity extends Activity implements Handler.Callback,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private TextView mTvVersion;
    private Button mBtEnter;
    private TextView mTvSkipSecond;

    private ImageView mIvBackground;
    /**
     * The only message code sent to handler. handleMessage acts on this code alone.
     */
    private final int MESSAGE_GO_HOME = 1;
    /**
     * Created on the main thread when the activity is constructed, so delayed messages are
     * delivered on that thread with this activity as the Callback.
     */
    private Handler handler = new Handler(this);
    private User mUser;

    private String mDirPath;
    private INetLogicInterface mNetLogicInterface;


    private int mMaxWaitingDelay;
    /**
     * Milliseconds. The countdown and the delayed message share this value, so the label reaches 0
     * at about the time the message fires.
     */
    private static final long DELAY = 4000;
    private ADSModel welcome;
    private SecondCount secondCount;



    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MESSAGE_GO_HOME) {
            immediatelyGoToHome();
        }
        // Returning true marks every message as handled, including any other what value, so
        // Handler.handleMessage is not called for it.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        initView();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                int permission = grantResults[0];
            }
        }
    }


    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.mTvVersion);
        mIvBackground = (ImageView) findViewById(R.id.mIvBackground);
        mBtEnter = (Button) findViewById(R.id.mBtEnter);
        mTvSkipSecond = (TextView) findViewById(R.id.mTvSkipSecond);

        // Both the background image and the button skip the countdown.
        mIvBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                immediatelyGoToHome();
            }
        });

        mBtEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                immediatelyGoToHome();
            }
        });

    }


    private void initData() {
        DensityUtil.getScreenDispaly(this);
        mNetLogicInterface = NetLogicInterfaceFactory.getNetLogicInterface(this);
        onLoadFromCache();
    }



    /**
     * Cache path. The network is tried only when the cached response is null or has no items.
     */
    public void onLoadFromCache() {
        AsyncUtil.invoke(new AsyncUtil.SyncTask() {

            private ADSResp resp;

            @Override
            public void work() throws Exception {
                // work() fills resp, which onTaskComplete then reads. If the read throws, onError
                // goes straight home.
                resp = DataCacheAccess.getInstance().getWelcomeAds();
            }

            @Override
            public void onTaskComplete() {
                if (resp != null
                        && resp.getData() != null
                        && !resp.getData().isEmpty()) {
                    // Only the first item's image_url is shown, and any further items are ignored.
                    ImageLoader.getInstance().displayImage(resp.getData().get(0).getImage_url(),
                            mIvBackground, displayImageOptions(R.drawable.launch), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed load leaves at once, while a completed load (below)
                                    // starts the countdown so the ad stays on screen for DELAY.
                                    immediatelyGoToHome();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    goToHome();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                } else {
                    onLoadData();
                }
            }

            @Override
            public void onError(Exception e) {
                immediatelyGoToHome();
            }
        });
    }

    /**
     * The same drawable covers loading, failure and an empty URI, so the launch picture shows
     * whenever no ad image is available. Memory and disc caching let a repeated URL load without
     * the network. IN_SAMPLE_INT downsamples by a whole-number factor when decoding.
     */
    public static DisplayImageOptions displayImageOptions(int defaultid) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .showImageOnLoading(defaultid)
                .showImageOnFail(defaultid)
                .showImageForEmptyUri(defaultid)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Network path. It follows the same flow as onLoadFromCache, except that a null or empty
     * result, or a cancelled load, goes home at once instead of trying another source.
     */
    private void onLoadData() {
        AsyncUtil.invoke(new AsyncUtil.SyncTask() {

            private ADSResp resp;


            @Override
            public void onError(Exception e) {
                immediatelyGoToHome();
            }

            @Override
            public void onTaskComplete() {
                if (resp != null
                        && resp.getData() != null
                        && !resp.getData().isEmpty()) {
                    ImageLoader.getInstance().displayImage(resp.getData().get(0).getImage_url(),
                            mIvBackground, displayImageOptions(R.drawable.launch), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    immediatelyGoToHome();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    goToHome();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    immediatelyGoToHome();
                                }
                            });
                } else {
                    immediatelyGoToHome();
                }
            }

            @Override
            public void work() throws Exception {
                // Asks for ads with both arguments set to 1. An exception thrown here routes to
                // onError.
                resp = mNetLogicInterface.getAds(1, 1);
            }
        });
    }

    /**
     * Removes any pending delayed message first, and does nothing once the splash is finishing,
     * so MainActivity is not started twice.
     */
    private void immediatelyGoToHome() {
        if (isFinishing()) {
            return;
        }
        handler.removeMessages(MESSAGE_GO_HOME);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Does not navigate by itself. It shows the skip label, starts the countdown and posts
     * MESSAGE_GO_HOME after DELAY, and an earlier tap still leaves through immediatelyGoToHome.
     */
    private void goToHome() {
        secondCount= new SecondCount(DELAY,1000);
        secondCount.start();
        mTvSkipSecond.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MESSAGE_GO_HOME, DELAY);


    }

    /**
     * Only updates mTvSkipSecond. Navigation is driven by the handler message, not by onFinish.
     */
    class SecondCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SecondCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the label end at 0 whatever value the last tick showed.
            mTvSkipSecond.setText("跳过 "+"0");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: for example, 2999 ms left shows 2, so the label steps
            // down in whole seconds.
            mTvSkipSecond.setText("跳过 "+String.valueOf(millisUntilFinished / 1000));

        }
    }

}

/*
 * Downloads a ring's media file to the local path built for the ring item, using afinal's
 * FinalHttp, and shows progress in an optional container view. download checks storage, then
 * either reports that the file already exists or announces the start, resets the view and begins
 * the transfer. Progress travels through a main-looper Handler to the progress bar and percent
 * label. Every reported outcome reaches the single refresh listener as the download business type,
 * an EnumDownloadRefreshType code and the ring item. stop cancels the transfer and, when online,
 * asks the server for the file length so a partial local file can be deleted.
 */
package com.bravaza.music.atls.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.net.EnumBizType;
import com.bravaza.music.atls.net.EnumDownloadRefreshType;
import com.bravaza.music.atls.net.UrlEncode;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.IOUtil;
import com.bravaza.music.atls.utils.NetUtil;
import com.bravaza.music.atls.utils.StorageUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.utils.base.ThreadUtil;
import com.bravaza.music.lsdk.R;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class DownloadRing {

    private Context mContext;

    private RingItem mRingItem;

    private Handler mHandler;

    /**
     * Message code for progress updates, equal to the ring's song id, so the Handler ignores
     * messages that carry another code.
     */
    private Integer mWhat;

    private ProgressBar pb_download;

    private TextView tv_current_download;

    private FinalHttp mFinalHttp;

    private HttpHandler<File> mHttpHandler;

    private String mFilePath;

    private File mFile;

    /**
     * 当前下载进度
     */
    private int mProgress;

    /**
     * 下载进度容器视图
     */
    private View mContainerView;

    private OnRefreshListener<Integer, Integer, RingItem> mOnFileExisted;

    private OnRefreshListener<Integer, Integer, RingItem> mOnBeforeDownload;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadSuccess;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadFailure;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadCancel;

    public DownloadRing(Context context, RingItem ringItem, View containerView) {
        this.mContext = context;
        this.mRingItem = ringItem;
        this.mContainerView = containerView;
        init();
    }

    public DownloadRing(Context context, RingItem ringItem) {
        this.mContext = context;
        this.mRingItem = ringItem;
        init();
    }

    private void init() {
        // Bound to the main Looper so the progress views are updated on the UI thread, whatever
        // thread posts the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int progress = msg.arg1;
                // mWhat is assigned right after this Handler is built, before any message can be
                // sent, because messages are only posted once a download is running.
                if (mWhat.equals(msg.what)) {
                    KLog.e(String.valueOf(progress));
                    // Without a container view, progress is only logged and pb_download stays
                    // null.
                    if (mContainerView != null) {
                        pb_download.setProgress(progress);
                        tv_current_download.setText(progress + "%");
                    }
                }
            }
        };
        mWhat = mRingItem.getSong_id();
        mFinalHttp = new FinalHttp();
        // Views are looked up only when a container was given, and that container becomes visible
        // as soon as the object is built.
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            tv_current_download = (TextView) mContainerView.findViewById(R.id.tv_current_download);
            pb_download = (ProgressBar) mContainerView.findViewById(R.id.pb_download);
        }
    }

    /**
     * All five events share one listener, which tells them apart by the second argument, the
     * EnumDownloadRefreshType code.
     */
    public void setOnRefreshListener(OnRefreshListener<Integer, Integer, RingItem> listener) {
        this.mOnFileExisted = listener;
        mOnBeforeDownload = listener;
        mOnDownloadSuccess = listener;
        mOnDownloadFailure = listener;
        mOnDownloadCancel = listener;
    }

    public void download() {
        // When the storage check fails, nothing happens and no listener is called.
        if (StorageUtil.checkSDCard(mContext, 5)) {

            mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
            mFile = new File(mFilePath);
            // An existing file at the target path is reported as already downloaded; its size is
            // not checked here.
            if (mFile != null && mFile.exists()) {
                if (mOnFileExisted != null) {
                    mOnFileExisted.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.铃音文件已存在.getValue(), mRingItem);
                }
            } else {

                if (mOnBeforeDownload != null) {
                    mOnBeforeDownload.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载前初始化.getValue(), mRingItem);
                }
                resetView();
                mHttpHandler = mFinalHttp.download(mRingItem.getMedia_url(), mFilePath,
                        new AjaxCallBack<File>() {
                            @Override
                            public void onStart() {
                                KLog.i("url: " + mRingItem.getMedia_url());
                            }

                            @Override
                            public void onLoading(long count, long current) {
                                // When the total is known and reached, progress is pinned to 100.
                                // Otherwise it is the rounded-down percentage, e.g. 512 of 2048
                                // bytes gives 25. With an unknown total of 0, the previous value
                                // is sent again.
                                if (count == current && current > 0) {
                                    mProgress = 100;
                                } else if (count > 0)
                                    mProgress = (int) ((float) current / count * 100);
                                KLog.i("current: " + String.valueOf(current) + ",count: " + String.valueOf(count) + ",progress: " + String.valueOf(mProgress));
                                // Sends the progress as arg1, with mWhat as the message code, to
                                // the Handler built in init.
                                mHandler.obtainMessage(mWhat, mProgress, 0).sendToTarget();
                            }

                            @Override
                            public void onSuccess(File t) {
                                if (mOnDownloadSuccess != null) {
                                    mOnDownloadSuccess.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载成功.getValue(), mRingItem);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                // The partial file is deleted on any failure; offline also toasts and
                                // resets the progress.
                                if (!NetUtil.isNetworkConnected(mContext)) {
                                    Helper.showToast(R.string.download_error);
                                    resetView();
                                }
                                resetValue();
                                if (mOnDownloadFailure != null) {
                                    mOnDownloadFailure.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载失败.getValue(), mRingItem);
                                }
                                super.onFailure(t, errorNo, strMsg);
                            }

                        }.progress(true, 50));
            }
        }
    }

    /**
     * The view is reset even when no transfer had been started.
     */
    public void stop() {
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
        resetView();
        handleLocalRing();
    }

    public void handleLocalRing() {
        // Offline, the partial-file check is skipped, so any partial file stays on disk.
        if (NetUtil.isNetworkConnected(mContext))
            ThreadUtil.executeByCachePool(new Runnable() {
                @Override
                public void run() {
                    int fileLength = 0;
                    try {
                        URL url = new URL(UrlEncode.encodeUTF8(mRingItem.getMedia_url()));
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(3 * 1000);
                        conn.setRequestMethod(GlobalConstant.HTTP_METHOD_GET);
                        // Identity encoding keeps the server from compressing the body, so
                        // Content-Length matches the file's byte size.
                        conn.setRequestProperty(GlobalConstant.ACCEPT_ENCODING, GlobalConstant.ACCEPT_ENCODING_IDENTITY);
                        conn.setRequestProperty(GlobalConstant.CHARSET, GlobalConstant.ENCODING_UTF8);
                        conn.setRequestProperty(GlobalConstant.HTTP_CONNECTION, GlobalConstant.HTTP_CONNECTION_KEEP_ALIVE);

                        //获得的不一定是整个文件的长度，有可能是整个文件的range值，但是大多时候是整个文件长度
                        conn.connect();
                        // Only a 200 response is trusted; other codes leave the file alone, and
                        // exceptions are only printed.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            fileLength = conn.getContentLength();
                            deleteDownloadingRing(fileLength);
                        }
                        conn.disconnect();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    private void deleteDownloadingRing(int fileLength) {
        // getContentLength gives -1 when the length is unknown, which the fileLength > 0 guard
        // skips. A local file smaller than the server length is treated as unfinished and deleted,
        // e.g. 40000 bytes against 120000.
        if (fileLength > 0 && mFile != null && mFile.exists()) {
            if ((int) IOUtil.getFileSize(mFile) < fileLength) {
                resetValue();
            }
        }
    }

    private void resetView() {
        if (pb_download != null) {
            pb_download.setProgress(0);
            tv_current_download.setText("0%");
        }
    }

    /**
     * Deletes the file, if one was set, and clears the path and progress; download always rebuilds
     * the path before its next use.
     */
    private void resetValue() {
        if (mFile != null)
            mFile.delete();
        mFilePath = null;
        mProgress = 0;
    }
}

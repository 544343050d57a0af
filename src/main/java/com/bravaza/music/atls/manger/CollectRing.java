/*
 * Adds a ring to the current user's collection through the network interface and reports the
 * outcome. The constructors capture the context and ring item, then init fetches the network
 * interface and the signed-in user once, so a login that happens later is not seen by this
 * instance. operate only proceeds when that user was present. collect runs the request in an
 * AsyncUtil task, toasts the result, and on success notifies the optional refresh listener with
 * the collect business type, 0 and the ring item.
 */
package com.bravaza.music.atls.manger;

import android.content.Context;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.ApiUrl;
import com.bravaza.music.atls.net.EnumBizType;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.lsdk.R;

public class CollectRing {

    private Context mContext;

    private RingItem mRingItem;

    private String mFocusName;

    private CustomAlertDialog mDialog;

    private INetLogicInterface mINetLogicInterface;

    private User mUser;

    /**
     * Optional; when null, success is shown only as a toast.
     */
    private OnRefreshListener<Integer, Integer, RingItem> mOnOperateSuccess;

    public CollectRing(Context context, RingItem ringItem) {
        this.mContext = context;
        this.mRingItem = ringItem;
        init();
    }

    public CollectRing(Context context, RingItem ringItem, String focusName) {
        this.mContext = context;
        this.mRingItem = ringItem;
        this.mFocusName = focusName;
        init();
    }

    public void setOnRefreshListener(OnRefreshListener<Integer, Integer, RingItem> onOperateSuccess) {
        this.mOnOperateSuccess = onOperateSuccess;
    }

    private void init() {
        mINetLogicInterface = NetLogicInterfaceFactory.getNetLogicInterface(mContext);
        mUser = GlobalApp.getInstance().getCurrentUser();
    }

    public void operate() {
        if (mUser != null) {
            collect();
        }
    }

    public void cancelCollect() {
        unCollect();
    }

    public void collect() {
        AsyncUtil.invoke(new AsyncUtil.SyncTask() {
            // Kept as a field of the task so the result set in work is still there for
            // onTaskComplete.
            BaseResp resp = null;

            @Override
            public void work() throws Exception {
                resp = mINetLogicInterface.collection(1,
                                                        mRingItem.getSong_id(), mRingItem.getTitle());
            }

            @Override
            public void onTaskComplete() {
                // Only a status equal to ApiUrl.SUCCESS counts as success; a null status falls to
                // the failure branch, which prefers the server's message over the generic
                // operate_error text.
                if (resp.getStatus() != null && resp.getStatus().equals(ApiUrl.SUCCESS)) {
                    if (null != mOnOperateSuccess) {
                        mOnOperateSuccess.onRefresh(EnumBizType.收藏.getValue(), 0, mRingItem);
                    }
                    Helper.showToast("收藏成功");
                } else {
                    if (resp.getResMsg() != null) {
                        Helper.showToast(resp.getResMsg());
                    } else Helper.showToast(R.string.operate_error);
                }
            }

            @Override
            public void onError(Exception e) {
                Helper.showToast(R.string.operate_error);
            }
        });
    }

    public void unCollect() {
    }
}

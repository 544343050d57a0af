/*
 * Collects free-text feedback, shows a running character count and submits the text over the
 * network. onCreate binds the views, hides the unused save slot, opens the keyboard, attaches a
 * watcher that rewrites the count on every edit, and obtains the network interface that commit
 * uses later. The feedback button runs commit, which sends the trimmed text off the UI thread and
 * closes the screen only when the reply status equals ApiUrl.SUCCESS.
 */
package com.bravaza.music.atls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.listeners.EditTextWatcher;
import com.bravaza.music.atls.listeners.OnEditTextChangedListener;
import com.bravaza.music.atls.net.ApiUrl;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.utils.base.ViewUtil;
import com.bravaza.music.lsdk.R;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.ll_save)
    LinearLayout llSave;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.et_feedback)
    EditText etFeedback;

    @Bind(R.id.tv_count)
    TextView tvCount;

    private INetLogicInterface mNetLogicInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);

        // INVISIBLE keeps the header slot's space in the layout, unlike GONE.
        llSave.setVisibility(View.INVISIBLE);

        tvHeaderTitle.setText(getString(R.string.feedback));

        //显示输入法
        ViewUtil.showInputMethod(etFeedback);

        etFeedback.addTextChangedListener(new EditTextWatcher(new OnEditTextChangedListener() {
            @Override
            public void afterTextChanged(String content) {
                // The count is the untrimmed length, so input "  hi " shows 5 even though commit
                // sends only "hi".
                tvCount.setText(TextUtils.isEmpty(content) ? String.format(getString(R.string.feedback_input_count_size), 0) : String.format(getString(R.string.feedback_input_count_size),
                        content.length()));
            }
        }));

        // Sets the starting count, since the watcher only runs after the text changes.
        tvCount.setText(String.format(getString(R.string.feedback_input_count_size), 0));

        mNetLogicInterface = NetLogicInterfaceFactory.getNetLogicInterface(ctx);
    }

    private void commit() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
        // nothing is sent.
        final String content = etFeedback.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Helper.showToast("想说什么亲，没听见你说什么呀！");
            return;
        }
        // The local class carries resp from work, which runs off the UI thread, to onTaskComplete.
        class InnerHandler implements AsyncUtil.SyncTask {
            BaseResp resp = null;

            @Override
            public void onError(Exception e) {
                Helper.showToast(getString(R.string.net_error));
            }

            @Override
            public void onTaskComplete() {
                // Any status other than ApiUrl.SUCCESS keeps the screen open so the user can
                // submit again.
                if (StringUtil.isNotEmpty(resp.getStatus()) && resp.getStatus().equals(ApiUrl.SUCCESS)) {
                    Helper.showToast("我们已收到您的反馈");

                    finish();
                } else {
                    Helper.showToast("反馈提交失败--稍后再试");
                }


            }

            @Override
            public void work() throws Exception {
                resp = mNetLogicInterface.feedback(content, "");
            }
        }
        ;

        AsyncUtil.invoke(new InnerHandler());
    }

    @OnClick({R.id.ll_header_left, R.id.btn_feedback})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_left:
                finish();
                break;
            case R.id.btn_feedback:
                commit();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The keyboard opened in onCreate is hidden after the default back handling has run.
        ViewUtil.hideInputMethod(etFeedback);
    }
}

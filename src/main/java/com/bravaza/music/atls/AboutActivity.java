/*
 * Shows the about screen: a header whose left area closes the page, and the version name read
 * through VendingUtils.
 */
package com.bravaza.music.atls;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;

/**
 * 关于我们：显示应用版本号。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // INVISIBLE rather than GONE, so the unused save area still takes its space in the header
        // layout.
        findViewById(R.id.ll_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_header_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + VendingUtils.getVersionName(ctx));
    }

    @Override
    public void onClick(View v) {
        // Only the header's left area is handled; any other clicked id falls through to no action.
        switch (v.getId()) {
            case R.id.ll_header_left:
                finish();
                break;
            default:
                break;
        }
    }
}

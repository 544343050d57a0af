/*
 * Screen that shows activity_launch and binds four views through ButterKnife. Either comeBady
 * overload starts it, and the second overload also puts a refer extra into the intent; no code
 * here reads that extra.
 */
package com.bravaza.music.atls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.lsdk.R;

public class LaunchActivity extends BaseActivity {

    @Bind(R.id.empty_bottom)
    ImageView emptyBottom;
    @Bind(R.id.empty_center)
    ImageView emptyCenter;
    @Bind(R.id.baidu_ad_rlayout)
    RelativeLayout baiduAdRlayout;
    @Bind(R.id.tv_jump_ad)
    TextView tvJumpAd;


    public static void comeBady(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        context.startActivity(intent);
    }

    public static void comeBady(Context context, final String refer) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the bound views are looked up in
        // it.
        setContentView(R.layout.activity_launch);

        ButterKnife.bind(this);
    }



}

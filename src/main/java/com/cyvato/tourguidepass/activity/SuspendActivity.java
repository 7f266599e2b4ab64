/*
 * Shows an overlay image chosen by the intent's "flag" extra and records in SpUtils that it was
 * shown: "shuati" sets the "suspend_shuati_show" key, and anything else sets "suspend_show". next
 * closes it.
 */
package com.cyvato.tourguidepass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.utils.SpUtils;

public class SuspendActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend);
        setTheme(R.style.Transparent);
        ImageView iv = (ImageView) findViewById(R.id.iv_activity_suspend);
        String flag = getIntent().getStringExtra("flag");
        // A missing extra, such as the launch from StudyFragmentWebViewActivity, falls to the else
        // branch.
        if (!TextUtils.isEmpty(flag) && "shuati".equals(flag)) {
            iv.setBackgroundResource(R.mipmap.zuoyuo_shuati);
            SpUtils.setString(SuspendActivity.this, "suspend_shuati_show", "true");
        } else {
            SpUtils.setString(SuspendActivity.this, "suspend_show", "true");
            iv.setBackgroundResource(R.mipmap.zuoyuo_taocan);
        }

    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs.
     */
    public void next(View view) {
        finish();
    }


}

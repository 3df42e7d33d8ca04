/*
 * Settings screen: it shows the stored reference pitch as the entry's hint, the app version and a
 * new-version mark, and opens the privacy policy in UrlActivity. On leaving, it stores a typed
 * pitch and swaps it into MainActivity at once.
 */
package com.dalsarix.q8x.zqv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalsarix.q8x.zqv.app.App;
import com.dalsarix.q8x.zqv.base.BaseActivity;

import tuner.app.lib.main.tuning.ReferencePitch;

/**
 * Settings: the reference pitch, the privacy policy and the version.
 */
public class SettingActivity extends BaseActivity {
    public EditText etReferencePitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        etReferencePitch = findViewById(R.id.et_reference_pitch);
        // The hint, not the text, carries the stored value. The field therefore starts empty, and
        // onPause changes nothing unless something is typed. With nothing stored yet, the hint
        // shows 440.
        etReferencePitch.setHint(String.valueOf(SPUtils.getInstance("prefs_file").getInt("reference_pitch", 440)));
        ((TextView) findViewById(R.id.tv_version)).setText(AppUtils.getAppVersionName());
        findViewById(R.id.iv_new).setVisibility(App.hasNewVersion ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            String policy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
            // UrlActivity loads whatever is stored under myUrl, so the policy address must be put
            // there before that screen starts.
            PreferenceUtil.put("PrivacyPolicy", policy);
            PreferenceUtil.put("myUrl", policy);
            startActivity(new Intent(this, UrlActivity.class));
        });
    }

    /**
     * A number entered is kept as the reference pitch and applies to the running tuner at once; an
     * empty entry keeps the stored one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String pitch = etReferencePitch.getText().toString();
        if (!TextUtils.isEmpty(pitch)) {
            // For example, with 442 typed, ReferencePitch.adjust scales each reading by 440/442,
            // so a string sounding at 442 Hz is taken as 440 Hz, which is A4.
            int referencePitch = Integer.parseInt(pitch);
            SPUtils.getInstance("prefs_file").put("reference_pitch", referencePitch);
            MainActivity.referencePitch = new ReferencePitch(referencePitch);
        }
    }
}

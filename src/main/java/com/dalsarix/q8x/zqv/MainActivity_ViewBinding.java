/*
 * Ties MainActivity's view fields to the views of its layout and clears them again.
 * ButterKnife.bind(this) in BaseActivity.onCreate reaches the constructor right after
 * setContentView, with the window's view tree as source. The unbind method drops every reference,
 * so the views can be freed along with the activity.
 */
package com.dalsarix.q8x.zqv;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.q8x.zqv.widget.DashBoardBottomLayout;
import com.dalsarix.q8x.zqv.widget.DashBoardRelativeLayout;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // Kept so that unbind knows which activity to clear; it is null once unbound.
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type. A missing id, or a
        // view of another class, throws with the quoted field name in the message, so a layout
        // change that drops or retypes one of these views fails as the screen opens rather than
        // later.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
        target.blDashBoard = Utils.findRequiredViewAsType(source, R.id.bl_dash_board, "field 'blDashBoard'", DashBoardBottomLayout.class);
        target.dashSwitch = Utils.findRequiredViewAsType(source, R.id.switch_dash, "field 'dashSwitch'", Switch.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
        target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
        target.tv_pro_date = Utils.findRequiredViewAsType(source, R.id.tv_pro_date, "field 'tv_pro_date'", TextView.class);
        target.rlDashBoard = Utils.findRequiredViewAsType(source, R.id.rl_dash_board, "field 'rlDashBoard'", DashBoardRelativeLayout.class);
        target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here, so a field added there needs its line
        // here too.
        target.navigationView = null;
        target.imgSetting = null;
        target.blDashBoard = null;
        target.dashSwitch = null;
        target.tvTitle = null;
        target.iv_new_update = null;
        target.iv_policy_tips = null;
        target.tv_vip = null;
        target.tv_pro_date = null;
        target.rlDashBoard = null;
        target.tvToast = null;
    }
}

/*
 * Copies the ukulele panel's line image, key container and line view from an inflated layout into
 * the panel's public fields. On unbind it sets those fields back to null, so the panel no longer
 * holds the views.
 */
package com.dalsarix.q8x.zqv.widget.bottomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomLineView;

public class DashBoardBottomUkulele_ViewBinding implements Unbinder {
    public DashBoardBottomUkulele target;

    @UiThread
    public DashBoardBottomUkulele_ViewBinding(DashBoardBottomUkulele target, View source) {
        this.target = target;
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.rlKey = Utils.findRequiredViewAsType(source, R.id.rl_key, "field 'rlKey'", RelativeLayout.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", DashBoardBottomLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomUkulele target = this.target;
        // Because target is cleared first, a second unbind call lands here and throws, so each
        // binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLine = null;
        target.rlKey = null;
        target.lineView = null;
    }
}

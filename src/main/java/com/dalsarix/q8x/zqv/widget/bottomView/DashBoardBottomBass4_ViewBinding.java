/*
 * Finds the iv_line, rl_key and lineView views in source by id, checks their types and assigns
 * them to the four-string panel's fields; unbind clears those fields and the target reference.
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

public class DashBoardBottomBass4_ViewBinding implements Unbinder {
    public DashBoardBottomBass4 target;

    @UiThread
    public DashBoardBottomBass4_ViewBinding(DashBoardBottomBass4 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or of another type, so the layout
        // must hold all three ids.
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.rlKey = Utils.findRequiredViewAsType(source, R.id.rl_key, "field 'rlKey'", RelativeLayout.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", DashBoardBottomLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomBass4 target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLine = null;
        target.rlKey = null;
        target.lineView = null;
    }
}

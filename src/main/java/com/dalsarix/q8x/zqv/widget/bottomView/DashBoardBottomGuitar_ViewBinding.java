/*
 * Connects DashBoardBottomGuitar's three view fields to views inside an inflated layout and clears
 * them again. The constructor fills the fields and unbind empties them.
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

public class DashBoardBottomGuitar_ViewBinding implements Unbinder {
    public DashBoardBottomGuitar target;

    @UiThread
    public DashBoardBottomGuitar_ViewBinding(DashBoardBottomGuitar target, View source) {
        this.target = target;

        // Each lookup goes by id and casts to the field's type. The name string is used in
        // ButterKnife's error when a required view is missing.
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.rlKey = Utils.findRequiredViewAsType(source, R.id.rl_key, "field 'rlKey'", RelativeLayout.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", DashBoardBottomLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomGuitar target = this.target;
        // Clearing target makes a second unbind call throw instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLine = null;
        target.rlKey = null;
        target.lineView = null;
    }
}

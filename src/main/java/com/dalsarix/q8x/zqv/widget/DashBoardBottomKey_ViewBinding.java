/*
 * Binds the four child views of DashBoardBottomKey from the inflated layout into its fields, and
 * unbind() clears them again.
 */
package com.dalsarix.q8x.zqv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.q8x.zqv.R;

public class DashBoardBottomKey_ViewBinding implements Unbinder {
    public DashBoardBottomKey target;

    /**
     * Runs on the UI thread after the layout has been inflated into source.
     */
    @UiThread
    public DashBoardBottomKey_ViewBinding(DashBoardBottomKey target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.ivKey = Utils.findRequiredViewAsType(source, R.id.iv_key, "field 'ivKey'", ImageView.class);
        target.ll_key = Utils.findRequiredViewAsType(source, R.id.ll_key, "field 'll_key'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvOctave = Utils.findRequiredViewAsType(source, R.id.tv_octave, "field 'tvOctave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardBottomKey target = this.target;
        // A second unbind call throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivKey = null;
        target.ll_key = null;
        target.tvName = null;
        target.tvOctave = null;
    }
}

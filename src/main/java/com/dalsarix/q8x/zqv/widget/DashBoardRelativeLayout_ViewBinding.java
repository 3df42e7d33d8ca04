/*
 * Binds six child views of a DashBoardRelativeLayout to its fields by resource id, and later
 * releases them. The constructor must run before those fields are read, and unbind may run only
 * once after that.
 */
package com.dalsarix.q8x.zqv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.q8x.zqv.R;

public class DashBoardRelativeLayout_ViewBinding implements Unbinder {
  public DashBoardRelativeLayout target;

  /**
   * Each lookup searches source by id and casts the view to the stated type. A missing or
   * mismatched view makes construction fail, and the quoted field name appears in the message.
   */
  @UiThread
  public DashBoardRelativeLayout_ViewBinding(DashBoardRelativeLayout target, View source) {
    this.target = target;

    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.view_dash_scroll, "field 'dashboardView'", DashScrollView.class);
    target.iv_triangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'iv_triangle'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOctave = Utils.findRequiredViewAsType(source, R.id.tv_octave, "field 'tvOctave'", TextView.class);
    target.tvLeftOffset = Utils.findRequiredViewAsType(source, R.id.tv_left_offset, "field 'tvLeftOffset'", TextView.class);
    target.tvRightOffset = Utils.findRequiredViewAsType(source, R.id.tv_right_offset, "field 'tvRightOffset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target reachable after this.target is nulled, so a second call to
    // unbind hits the null check and throws.
    DashBoardRelativeLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dashboardView = null;
    target.iv_triangle = null;
    target.tvName = null;
    target.tvOctave = null;
    target.tvLeftOffset = null;
    target.tvRightOffset = null;
  }
}

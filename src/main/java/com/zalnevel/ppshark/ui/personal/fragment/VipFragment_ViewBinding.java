/*
 * Binds the VipFragment's seven view fields from the inflated layout and routes clicks on the
 * exchange icon and renew button to its onClick. unbind reverses all of it and may run only once.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.melbenia.apputil.widget.IconTextView;

public class VipFragment_ViewBinding implements Unbinder {
  public VipFragment target;

  public View iconExchangeView;

  public View shapeRenewView;

  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and uses the description text in that error;
    // castView then checks the view is an IconTextView.
    view = Utils.findRequiredView(source, R.id.icon_exchange, "field 'iconExchange' and method 'onClick'");
    target.iconExchange = Utils.castView(view, R.id.icon_exchange, "field 'iconExchange'", IconTextView.class);
    iconExchangeView = view;
    // Both click listeners are DebouncingOnClickListener, so rapid repeat taps are dropped and
    // both forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipEndTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_end_time, "field 'tvVipEndTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shape_renew, "field 'shapeRenew' and method 'onClick'");
    target.shapeRenew = Utils.castView(view, R.id.shape_renew, "field 'shapeRenew'", FButton.class);
    // The clicked views are kept so unbind can detach their listeners later.
    shapeRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPaoPaoShark = Utils.findRequiredViewAsType(source, R.id.iv_paopao_shark, "field 'ivPaoPaoShark'", ImageView.class);
    target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconExchange = null;
    target.tvVipEndTime = null;
    target.tvPrice = null;
    target.originalPrice = null;
    target.shapeRenew = null;
    target.ivPaoPaoShark = null;
    target.ivIntroduce = null;

    // Removing the listeners stops the views from holding a reference to the fragment through the
    // anonymous classes.
    iconExchangeView.setOnClickListener(null);
    iconExchangeView = null;
    shapeRenewView.setOnClickListener(null);
    shapeRenewView = null;
  }
}

/*
 * Fills PersonalActivity's view fields from the source view and routes clicks on the back button
 * to target.onClick through a debouncing listener. unbind clears those fields and detaches the
 * click listener. It can run only once: a second call throws IllegalStateException because target
 * is already null.
 */
package com.zalnevel.ppshark.ui.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.widget.CircleImageView;

public class PersonalActivity_ViewBinding implements Unbinder {
  public PersonalActivity target;

  public View goBackView;

  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.headImageView, "field 'headImageView'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_head_logo, "field 'ivHeadLogo'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onClick'");
    // The back button is kept so unbind can remove its click listener later.
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.headImageView = null;
    target.tvNickname = null;
    target.ivHeadLogo = null;
    target.mRecyclerView = null;
    target.tvYear = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

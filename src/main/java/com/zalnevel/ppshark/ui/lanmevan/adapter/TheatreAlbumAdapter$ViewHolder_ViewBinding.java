/*
 * Connects a TheatreAlbumAdapter.ViewHolder to its row views. The constructor looks up the
 * indicator, logo, logo background and title by id and stores them in the holder. unbind clears
 * those four fields and the holder reference. The indicator field is bound to the view with id
 * iv_right_back. A second unbind throws IllegalStateException.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class TheatreAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
   public TheatreAlbumAdapter.ViewHolder holder;

   public TheatreAlbumAdapter$ViewHolder_ViewBinding(TheatreAlbumAdapter.ViewHolder target, View source) {
      this.holder = target;
      // Each lookup fails with an error naming the field if the layout lacks the id or the view is
      // of another type.
      target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_right_back, "field 'ivIndicator'", ImageView.class);
      target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
      target.ivLogoBackground = Utils.findRequiredViewAsType(source, R.id.iv_logo_background, "field 'ivLogoBackground'", ImageView.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
   }

   @Override
   public void unbind() {
      TheatreAlbumAdapter.ViewHolder target = this.holder;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.holder = null;
         target.ivIndicator = null;
         target.ivLogo = null;
         target.ivLogoBackground = null;
         target.tvTitle = null;
      }
   }
}

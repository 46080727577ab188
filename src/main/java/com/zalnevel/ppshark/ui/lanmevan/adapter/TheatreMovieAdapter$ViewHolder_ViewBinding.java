/*
 * Connects a TheatreMovieAdapter.ViewHolder to its row views. The constructor looks up the cover
 * image, title, lock icon, shadow overlay and ShapeTextView background by id and writes them into
 * the holder's fields. unbind nulls all five fields and the holder reference. The holder is kept
 * only so it can be cleared later. Once the reference is null, a second unbind throws
 * IllegalStateException.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.widget.ShapeTextView;

public class TheatreMovieAdapter$ViewHolder_ViewBinding implements Unbinder {
   public TheatreMovieAdapter.ViewHolder holder;

   public TheatreMovieAdapter$ViewHolder_ViewBinding(TheatreMovieAdapter.ViewHolder target, View source) {
      this.holder = target;
      // Any lookup fails with an error naming the field if the layout lacks the id or the view has
      // another type.
      target.ivMovieImage = Utils.findRequiredViewAsType(source, R.id.iv_movie_image, "field 'ivMovieImage'", ImageView.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
      target.ivVideoShadow = Utils.findRequiredViewAsType(source, R.id.iv_video_shadow, "field 'ivVideoShadow'", ImageView.class);
      target.shapeBackgroundView = Utils.findRequiredViewAsType(source, R.id.shape_text_view, "field 'shapeBackgroundView'", ShapeTextView.class);
   }

   @Override
   public void unbind() {
      TheatreMovieAdapter.ViewHolder target = this.holder;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.holder = null;
         target.ivMovieImage = null;
         target.tvTitle = null;
         target.ivLock = null;
         target.ivVideoShadow = null;
         target.shapeBackgroundView = null;
      }
   }
}

/*
 * Wires a CourseLearnAdapter.HeaderViewHolder to its layout. The constructor finds the two count
 * texts, the course name and the ShapeTextView by id in source and writes them into the holder's
 * public fields, and unbind clears them. ButterKnife.bind locates this class by the holder's
 * binary name plus _ViewBinding, so the name and the (target, View) constructor must keep this
 * form.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.widget.ShapeTextView;

public class CourseLearnAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public CourseLearnAdapter.HeaderViewHolder target;

  public CourseLearnAdapter$HeaderViewHolder_ViewBinding(CourseLearnAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvWordResult = Utils.findRequiredViewAsType(source, R.id.tv_word_result, "field 'tvWordResult'", TextView.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'tvSentence'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.shapeAllCourse = Utils.findRequiredViewAsType(source, R.id.shape_all_course, "field 'shapeAllCourse'", ShapeTextView.class);
  }

  @Override
  public void unbind() {
    CourseLearnAdapter.HeaderViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind throws rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWordResult = null;
    target.tvSentence = null;
    target.tvCourseName = null;
    target.shapeAllCourse = null;
  }
}

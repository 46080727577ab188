/*
 * Loads FunToLearnActivity from the stub server and expects two stories. Tapping the second starts
 * LearnPlanActivity with that story's id and title, and destroying the screen empties its adapter.
 * item, which LearnPlanTest also uses, forces a RecyclerView to lay out a position so that its
 * view holder exists.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.FunToLearnActivity;
import com.zalnevel.ppshark.ui.library.activity.LearnPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** F1: the story list, loaded from the server; a story opens its lessons. */
@RunWith(RobolectricTestRunner.class)
public class StoryListTest {

    @Test
    public void storyOpensItsLessons() {
        // There is no @Before here, so the server is started before the screen loads.
        TestSupport.startServer();
        ActivityController<FunToLearnActivity> screen = Robolectric.buildActivity(FunToLearnActivity.class).setup();
        FunToLearnActivity activity = screen.get();
        TestSupport.idle();
        // Idling first lets the server's reply reach the adapter.
        assertEquals(2, activity.adapter.getItemCount());
        View second = item(activity.mRecyclerView, 1);
        assertEquals("农场的一天", ((TextView) second.findViewById(R.id.tv_item_name)).getText().toString());

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("id"));
        assertEquals("农场的一天", next.getStringExtra("title"));

        screen.destroy();
        // The adapter's data is cleared when the screen is destroyed.
        assertEquals(0, activity.adapter.getItemCount());
    }

    /** The item view at a position of a list, scrolled into place and laid out. */
    static View item(RecyclerView list, int position) {
        // Pending binds run first, so the position exists in the adapter.
        TestSupport.idle();
        list.scrollToPosition(position);
        // Scrolling alone only requests a layout. Measuring at the list's current size and laying
        // it out applies the scroll now; without this, findViewHolderForAdapterPosition can return
        // null and the item lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

/*
 * Handles the two buttons of a BaseDialog for a LearnPlanActivity. The right button finishes the
 * activity and posts a MessageEvent with code 1000013 on the default EventBus; the left button
 * does nothing.
 */
package app.ui.learnplan.listener;

import com.zalnevel.ppshark.ui.library.activity.LearnPlanActivity;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;

import app.client.core.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class LeavePlanClickListener implements BaseDialog.ButtonClick {
    public final LearnPlanActivity activity;

    public LeavePlanClickListener(LearnPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void rightClick() {
        activity.finishAndHideKeyboard();
        EventBus.getDefault().post(new MessageEvent(1000013));
    }

    @Override
    public void leftClick() {

    }
}

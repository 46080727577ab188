/*
 * Button handler for a dialog. The right button closes the theatre activity with its keyboard
 * hidden, then posts a MessageEvent with code 1000013 on the default EventBus. The left button
 * does nothing.
 */
package app.lanmevan.dialog;

import com.zalnevel.ppshark.ui.lanmevan.activity.TheatreEnglishActivity;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;

import app.client.core.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialogClick implements BaseDialog.ButtonClick {
    public final TheatreEnglishActivity activity;

    public LogoutDialogClick(TheatreEnglishActivity activity) {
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

package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button (the SMS code button): disabled and showing the seconds left while
 * running, back to its own text and enabled when done.
 */
public class CountDownButtonTimer extends CountDownTimer {
    private final TextView button;
    private final CharSequence originalText;

    public CountDownButtonTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(originalText);
    }
}

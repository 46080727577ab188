/*
 * Full-screen popup that runs a timed loading bar: once shown it counts from 0% to 100% in steps
 * of 10 and then dismisses itself. progressTask and the Handler share the progress counter.
 * dismiss stops the task and drops the handler and the background image, and showAtLocation
 * rebuilds them so the popup can be shown again.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnevel.ppshark.R;

import common.view.layout.inflate.LayoutInflaterUtils;

public class LoadingPopup extends PopupWindow {
    public View contentView;
    public ImageView background;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Percent currently shown, from 0 to 100; each run of progressTask adds 10.
     */
    public int progress = 0;
    public Handler handler = new Handler();

    public LoadingPopup(Context context) {
        super(context);
        contentView =  LayoutInflaterUtils.inflate(context, R.layout.activity_game_load, null);

        background = contentView.findViewById(R.id.iv_background);
        progressBar = contentView.findViewById(R.id.progress_bar);
        progressText = contentView.findViewById(R.id.tv_progress_size);

        progressBar.setMax(100);
        progressText.setText("0%");
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Clearing handler here also keeps progressTask from rescheduling itself when dismiss is
        // called from inside it at 100%.
        super.dismiss();
        if (handler != null){
            handler.removeCallbacks(progressTask);
            handler = null;
        }

        // Detaching the drawable's callback and clearing the image removes the ImageView's hold on
        // the background drawable once the popup is closed.
        if (background != null){
            Drawable d = background.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            background.setImageDrawable(null);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (handler == null) {
            // Shown again after dismiss: start over from 0% with the layout's background.
            handler = new Handler();
            progress = 0;
            progressBar.setProgress(0);
            progressText.setText("0%");
            background.setImageResource(R.drawable.bg_game_load);
        }
        // The first run comes 100 ms after showing and gives 10%. With later runs 200 ms apart,
        // 100% and the dismiss arrive about 1900 ms after showing.
        handler.postDelayed(progressTask, 100);
    }

    // Advances the progress by 10% every 200 ms and dismisses the popup at 100%
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress += 10;
            // A run that finds the counter past 100 changes nothing and does not reschedule.
            if (progress <= 100){
                progressBar.setProgress(progress);
                progressText.setText(new StringBuffer(Integer.toString(progress)).append("%").toString());

                if (progress == 100){
                    dismiss();
                }

                if (handler != null){
                    handler.postDelayed(this, 200);
                }
            }
        }
    };

}

/*
 * A bottom-anchored dialog with save and exit actions for one image. The caller stores the image's
 * index with setImagePosition and a handler with setSaveListener. A save tap passes that index to
 * the handler, while the exit button closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnevel.ppshark.R;

public class ImageSaveDialog extends Dialog implements View.OnClickListener {
    public TextView saveButton, exitButton;
    public SaveListener saveListener;
    /**
     * Index of the image to save; it stays 0 until setImagePosition is called.
     */
    public int imagePosition;

    public ImageSaveDialog(Context context) {
        super(context, R.style.fragment_offline_dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_image:
                if (saveListener != null) {
                    // The dialog stays open after saving; closing it is left to the exit button or
                    // the listener.
                    saveListener.onSave(imagePosition);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popout_image);
        saveButton = findViewById(R.id.tv_save_image);
        exitButton = findViewById(R.id.tv_exit);
        exitButton.setOnClickListener((v) -> {
            dismiss();
        });
        saveButton.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The dialog sits full width at the bottom with its height fitted to the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface SaveListener {
        void onSave(int position);
    }
}

/*
 * Centered, content-sized dialog with a message, a close icon and an optional open button whose
 * click is reported to an OnOpenListener. Callers set the text and the button's visibility through
 * setContent, and show applies them to the views found in onCreate.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.melbenia.apputil.utils.StringUtil;

public class AlertDialog extends Dialog implements View.OnClickListener{
    public ImageView closeButton;
    public TextView contentText;
    public FButton openButton;
    public OnOpenListener listener;
    public String content;
    public int buttonVisibility = View.VISIBLE;

    public AlertDialog(Context context) {
        super(context, R.style.fragment_offline_dialog);
    }

    /**
     * These values are only stored here and are applied in show, so they take effect on the next
     * show. Passing View.GONE or View.INVISIBLE hides the open button.
     */
    public void setContent(String content, int visibility){
        this.content = content;
        this.buttonVisibility = visibility;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            // Without a listener the open button does nothing and the dialog stays up; with one,
            // the dialog closes before onOpen runs.
            case R.id.shape_open:
                if (listener != null){
                    dismiss();
                    listener.onOpen();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);

        closeButton = findViewById(R.id.iv_close);
        contentText = findViewById(R.id.tv_content);
        openButton = findViewById(R.id.shape_open);

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        // Empty content keeps whatever text the layout or an earlier show put there.
        if (!StringUtil.isEmpty(content)){
            contentText.setText(content);
        }
        openButton.setVisibility(buttonVisibility);
    }

    public void setListener(OnOpenListener listener) {
        this.listener = listener;
    }

    public interface OnOpenListener{
        void onOpen();
    }
}

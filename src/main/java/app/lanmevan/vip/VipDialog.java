/*
 * Shows a VIP renewal dialog with a close button, a renew button and a bottom image with rounded
 * corners. The views exist only after onCreate, which runs when the dialog is first shown. Renew
 * dismisses the dialog and then calls the registered listener; with no listener set, the tap does
 * nothing.
 */
package app.lanmevan.vip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.glide.CornerTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;

public class VipDialog extends Dialog {
    public ImageView closeButton;
    public FButton renewButton;
    public OnRenewClickListener renewListener;
    public ImageView bottomImage;


    public VipDialog(Context context) {
        super(context, R.style.fragment_offline_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vip_dialog);
        closeButton =  findViewById(R.id.iv_close);
        renewButton =  findViewById(R.id.shape_renew);
        bottomImage = findViewById(R.id.iv_bottom);

        // Rounds only the two bottom corners, with radius 32 and no visible border; the load below
        // skips the disk cache for this local drawable.
        GlideImageConfig build = new GlideImageConfig.Builder().setBorderOverlay(false).setOverlayRadius(32).setOverlayLeftTop(false).setOverlayLeftBottom(true)
                .setOverlayRightBottom(true).setOverlayRightTop(false).setBorderColor(Color.TRANSPARENT).build();
        Glide.with(bottomImage.getContext()).load(R.drawable.mine_stripe).transform(new CornerTransform(build)).diskCacheStrategy(DiskCacheStrategy.NONE).into(bottomImage);
        closeButton.setOnClickListener((v)-> dismiss());
        renewButton.setOnClickListener((v)->{
            if (renewListener != null) {
                dismiss();
                renewListener.onRenewClick(v);
            }
        });
    }

    public void setOnRenewListener(OnRenewClickListener listener){
        renewListener = listener;
    }

    public interface OnRenewClickListener{
        void onRenewClick(View v);
    }
}

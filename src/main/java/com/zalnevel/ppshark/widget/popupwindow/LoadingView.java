/*
 * Shows a loading dialog with a spinning animation in a 100 by 100 dp panel and an optional text
 * label. Setters store the text, the label visibility and the background alpha, and show applies
 * them. showProgress and showLoadingOnListener post the show 500 ms later through the shared
 * handler, which dismiss clears. showPopupWindow shows the dialog at once.
 */
package com.zalnevel.ppshark.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevel.ppshark.R;

/**
 * 加载图片弹出框
 */
public class LoadingView extends Dialog {
	public static final float ANIMATE_SPEED = 1f;
	/**
	 * This field is static, so the density read from the first context is cached for every
	 * instance.
	 */
	public static float scale = 0;
	public RelativeLayout loadLayout;
	public TextView tvContent;
	public String content;
	public int visible;
	public int alpha;
	/**
	 * Holds the delayed show of showProgress and showLoadingOnListener, so that dismiss can drop it.
	 */
	public Handler handler = new Handler();
	
	
	public LoadingView(Context context) {
		super(context, R.style.loading_dialog);
	}


	@Override
	public void dismiss() {
		// A show still waiting out its delay is dropped, as the loading it was for is over.
		handler.removeCallbacksAndMessages(null);
		super.dismiss();
	}


	public int dpToPixel(float dp, Context context) {
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		// The cast truncates. At density 2.0, 100 dp gives 200 px and 32 dp gives 64 px; at 1.5,
		// 32 dp gives 48 px.
		return (int) (dp * scale);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_pregress);
		loadLayout = findViewById(R.id.relative_progress);
		tvContent = findViewById(R.id.tv_alert);
		ViewGroup.LayoutParams layoutParams = loadLayout.getLayoutParams();
		layoutParams.width = dpToPixel(100, getContext());
		layoutParams.height = dpToPixel(100, getContext());
		loadLayout.setLayoutParams(layoutParams);
		// Alpha runs from 0 to 255, so 200 leaves the panel background partly see-through.
		loadLayout.getBackground().setAlpha(200);

		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundResource(R.drawable.round_spinner);
		// The spinner image is built in code and centred in the panel at 32 by 32 dp.
		AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
		drawable.start();

		int width = dpToPixel(32, getContext());
		int height = dpToPixel(32, getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		loadLayout.addView(imageView, params);
		setCanceledOnTouchOutside(false);
	}
	
	
	
	/**
	 * 设置加载时候显示的文字
	 * @param content
	 */
	public void setLoadContent(String content){
		this.content=content;
	}
	
	
	
	public void showOrHideLoadContent(int visible){
		this.visible=visible;
	}
	
	
	
	public void setLoadAlpha(int alpha){
		this.alpha=alpha;
	}
	
	
	
	@Override
	public void show() {
		super.show();
		// Only the empty string leaves the label's visibility as the layout set it.
		if(!TextUtils.equals(content, "")){
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		}
		// Only View.GONE takes effect, since the field starts at 0, which equals View.VISIBLE.
		if(visible == View.GONE){
			tvContent.setVisibility(visible);
		}
		// Zero means unset, so the 200 from onCreate is kept. A fully transparent background
		// cannot be set through setLoadAlpha.
		if(alpha != 0){
			loadLayout.getBackground().setAlpha(alpha);
		}
	}
	
	
	/**
	 * 延迟500毫秒后显示加载动画
	 */
	public void showProgress(){
		// isShowing is checked at call time, not when the delayed task runs. The Handler binds to
		// the Looper of the thread that made this dialog.
		if(!isShowing()){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					show();
				}
			}, 500);
		}
	}
	
	
	/**
	 * 延迟500毫秒后显示加载动画，显示后函数回调
	 * @param onListener
	 */
	public void showLoadingOnListener(final LoadingOnListener onListener){
		if(!isShowing()){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The listener runs right after the dialog appears, and only when the delay
					// ran out without a dismiss.
					show();
					if(onListener != null)
						onListener.showLoading();
				}
			}, 500);
		}
	}


	/**
	 * 未显示时立即显示加载弹出框
	 */
	public void showPopupWindow(){
		if(!isShowing()){
			show();
		}
	}
	
	
	/**
	 * 加载动画显示回调
	 */
	public interface LoadingOnListener{
		public abstract void showLoading();
	}
	
}

/*
 * Shows an app update prompt with a title, a message, and a download progress bar with percentage
 * and speed labels. The Builder collects title and content, and build passes them to the
 * constructor. onCreate runs on the first show and binds the views, so setProgress and
 * updateFailure work only after the dialog has been shown. show copies the stored texts into the
 * views, and updateFailure swaps the message for an error text.
 */
package com.zalnevel.ppshark.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

/**
 * 自定义进度条App安装Dialog
 */
public class AppUpdateDialog extends Dialog {
	public TextView tvTitle,tvContent;
	public ProgressBar progressBar;
	public TextView tvProgressBar,tvSpeed;
	public RelativeLayout relativeProgress;
	public Context mContext;
	public String title;
	public String content;
	
	public AppUpdateDialog(Context context) {
		super(context,R.style.fragment_offline_dialog);
		this.mContext=context;
	}
	
	public AppUpdateDialog(Builder builder) {
		super(builder.mContext,R.style.fragment_offline_dialog);
		this.title=builder.title;
		this.content=builder.content;
		this.mContext=builder.mContext;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_dialog);
		this.tvTitle = findViewById(R.id.tv_title);
		this.tvContent = findViewById(R.id.tv_content);
		this.progressBar = findViewById(R.id.progress_bar);
		this.tvProgressBar = findViewById(R.id.tv_progress);
		this.tvSpeed = findViewById(R.id.tv_speed);
		this.relativeProgress = findViewById(R.id.relative_progress);
		// The back key can close it, but a touch outside cannot.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		// The bar runs from 0 to 100, so setProgress takes a percentage.
		progressBar.setMax(100);
		progressBar.setProgress(0);
	}

	
	/**
	 * 设置进度条
	 * @param progress
	 * @param speed 网速 
	 */
	public void setProgress(int progress,String speed){
		LogUtil.e("AppUpdateDialog："+ progress + speed);
		progressBar.setProgress(progress);
		// For progress 42 the bar sits at 42 of 100 and the label reads "42%".
		tvProgressBar.setText(new StringBuffer(String.valueOf(progress)).append("%").toString());
		tvSpeed.setText(speed);
	}
	
	
	@Override
	public void show() {
		super.show();
		// This runs after super.show, which has bound the views. An empty title leaves the
		// layout's own text in place.
		if (!StringUtil.isEmpty(title)) {
			tvTitle.setText(title);
		}
		if (!StringUtil.isEmpty(content)) {
			tvContent.setText(content);
		}
	}
	
	
	/**
	 * 显示升级对话框
	 */
	public AppUpdateDialog showAppDialog(){
		// A second show is skipped when the dialog is already visible. The dialog is returned so
		// calls can be chained.
		if(!isShowing())
			show();
		return this;
	}
	
	
	public void updateFailure(String content){
		// An empty content falls back to the built-in failure message. Hiding the progress area
		// leaves only the title and this text.
		tvContent.setText(StringUtil.isEmpty(content) ? "App版本更新失败，请到官方指定渠道下载！" : content);
		relativeProgress.setVisibility(View.GONE);
	}
	
	
	
	public static class Builder{
		public Context mContext; 
		public String title="版本更新"; 
		public String content="";
		
		public Builder(Context context) {
			super();
			this.mContext=context;
		}
		
		
		public Builder setTitle(String title){
			this.title=title;
			return this;
		}
		
		
		public Builder setContent(String content){
			this.content=content;
			return this;
		}
		
		
		public AppUpdateDialog build(){
			return new AppUpdateDialog(this);
		}
	}
}

/*
 * Shows a message dialog with a title and text that can close itself after a set time. The Builder
 * holds the context weakly and passes the title, text and delay to the constructor. show applies
 * the texts once super.show has run onCreate, then posts a dismiss when the delay is non-zero.
 */
package com.zalnevel.ppshark.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 消息提示Dialog
 */
public class MessageDialog extends Dialog {
	public String title,content;
	public long millisecond;
	public TextView tvTitle;
	public TextView tvContent;
	
	
	public MessageDialog(Context context) {
		super(context, R.style.fragment_offline_dialog);
	}

	
	public MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	
	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	
	public MessageDialog(Builder builder) {
		super(builder.contextReference.get(),R.style.fragment_offline_dialog);
		this.title=builder.title;
		this.content=builder.content;
		this.millisecond=builder.millisecond;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_alert);
		tvTitle = findViewById(R.id.text_title);
		tvContent = findViewById(R.id.tv_content);
	}
	
	
	/**
	 * 设置提示信息
	 * @param content
	 */
	public void setContent(String content){
		// tvContent is bound in onCreate, so this works only after the dialog has been shown. A
		// later show with non-empty builder content overwrites it.
		tvContent.setText(content);
	}

	
	
	@Override
	public void show() {
		super.show();
		if (!StringUtil.isEmpty(title))
			tvTitle.setText(title);
		if(!StringUtil.isEmpty(content))
			tvContent.setText(content);
		// Zero keeps the dialog open. A value such as 2000 closes it 2 seconds after each show.
		if(millisecond != 0){
			// The Handler posts on the Looper of the thread that calls show.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, millisecond);
		}
	}
	
	
	
	public static class Builder{
		public WeakReference<Context> contextReference;
		/**
		 * This default title is shown when setTitle is not called.
		 */
		public String title="温馨提示"; 
		public String content="";
		public long millisecond=0;	
		
		public Builder(Context context) {
			super();
			contextReference=new WeakReference<>(context);
		}
		
		public MessageDialog build(){
			return new MessageDialog(this);
		}
		
		
		public Builder setTitle(String title){
			this.title=title;
			return this;
		}
		
		
		public Builder setContent(String content){
			this.content=content;
			return this;
		}
		
		
		public Builder setMillisecond(long millisecond){
			this.millisecond=millisecond;
			return this;
		}
	}
}

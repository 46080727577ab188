/*
 * Shows a two-button dialog with a title, a message and an optional input field. Setters only
 * store texts and flags, and show applies them after super.show has run onCreate to bind the
 * views. Buttons get handlers from one of two methods, each of which must run after the dialog is
 * shown. setClickListener closes the dialog before calling back, while setOnClickListener switches
 * to input mode and calls back without closing. Whichever is called last replaces the other's
 * handlers.
 */
package com.zalnevel.ppshark.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.ClearEditText;

/**
 * 有左右按钮，有提示文字的Dialog
 */
public class BaseDialog extends Dialog {
	public FButton btn_left,btn_right;
	public TextView text_message,text_title;
	public ClearEditText clearEditText;
	public Context context;
	public LinearLayout linearParent;
	public String tipmessage = null;
	public String tip_title = null;
	public String lefttext = "取消",righttext = "确定";
	public boolean isCoupon = false;
	
	public BaseDialog(Context context) {
		super(context, R.style.fragment_offline_dialog);
		this.context = context;
	}

	/**
	 * This form keeps the default dialog theme instead of the fragment_offline_dialog style used
	 * by the other constructors.
	 */
	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public void hideRightBtn(){
		// Before onCreate the button is not bound, so the call then does nothing.
		if (btn_right != null) {
			btn_right.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view_basedialog);
		text_message = findViewById(R.id.text_message);
		btn_left = findViewById(R.id.shape_exit);
		btn_right = findViewById(R.id.shape_sure);
		text_title = findViewById(R.id.text_title);
		clearEditText = findViewById(R.id.edit_text);
		linearParent = findViewById(R.id.linear_parent);
	}

	/**
	 * 设置左右按钮点击回调，点击后关闭对话框
	 * @param click
	 */
	public void setClickListener(final ButtonClick click) {
		// dismiss runs first, so the callback always sees the dialog already closed.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				click.leftClick();
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				click.rightClick();
			}
		});
	}

	public void setCoupon(boolean isCoupon) {
		this.isCoupon = isCoupon;
	}

	public void setLeftText(String text) {
		this.lefttext = text;
	}
	
	
	public void setOnClickListener(final EditTextListener editTextListener,boolean isEditTextItem,int width,int height){
		// The title is forced visible and the message hidden, so only the title, the input and the
		// buttons show.
		clearEditText.setVisibility(isEditTextItem ? View.VISIBLE : View.GONE);
		text_title.setVisibility(View.VISIBLE);
		text_message.setVisibility(View.GONE);
		// Width and height go straight into the layout params, so they are pixels or a constant
		// such as ViewGroup.LayoutParams.MATCH_PARENT.
		ViewGroup.LayoutParams params = linearParent.getLayoutParams();
		params.width = width;
		params.height = height;
		linearParent.setLayoutParams(params);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input text is passed with surrounding spaces trimmed. The dialog stays open,
				// so the listener must close it.
				editTextListener.onReject(clearEditText.getText().toString().trim());
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextListener.onSure();
			}
		});
	}
	
	public void setRightText(String text) {
		this.righttext = text;
	}

	public void setTipMessage(String message) {
		this.tipmessage = message;
	}
	
	/**
	 * Only stores the text; show writes it to text_title rather than to the window title.
	 */
	public void setTitle(String message){
		this.tip_title = message; 
	}

	@Override
	public void show() {
		super.show();
		// A null field keeps whatever text the layout or an earlier show put there.
		if (tipmessage != null) {
			text_message.setText(tipmessage);
		}
		if (lefttext != null) {
			btn_left.setText(lefttext);
		}

		if (righttext != null) {
			btn_right.setText(righttext);
		}

		if (!StringUtil.isEmpty(tip_title)) {
			text_title.setText(tip_title);
			text_title.setVisibility(View.VISIBLE);
		}

		// Coupon mode draws the message at 22 sp in red and hides the title when no title text was
		// set.
		if (isCoupon) {
			if (tip_title != null) {
				text_title.setText(tip_title);
			}
			text_message.setTextSize(22);
			text_message.setTextColor(context.getResources().getColor(R.color.font_red));
			if (tip_title != null) {
				text_title.setVisibility(View.VISIBLE);
			} else {
				text_title.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void showTitle(){
		// Does nothing before onCreate has bound the title view.
		if(text_title != null)
			text_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 按钮点击回调
	 */
	public interface ButtonClick {
		public abstract void leftClick();
		public abstract void rightClick();
	}
	
	
	/**
	 * 带输入框时的按钮点击回调
	 */
	public interface EditTextListener{
		public abstract void onSure();
		public abstract void onReject(String editText);
	}
}

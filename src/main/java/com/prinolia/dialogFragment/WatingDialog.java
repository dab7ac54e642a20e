/*
 * Builds a waiting dialog with an animated image and a message, and returns it without showing it.
 * The caller must call show, and must also dismiss it later.
 */
package com.prinolia.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.socilyue.R;

/**
 *等待对话框，需要自己关闭，有一个文字信息用于提示 
 * 
 * */
public class WatingDialog {

	
	
	/**
	 * 创建等待对话框并返回，到时候手动关闭
	 * 
	 * @param context
	 *            对话框要显示的页面
	 * @param message
	 *            提示信息
	 * */
	public static Dialog createDialog(Context context, String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_wating_view, null);

		// Only this inner layout becomes the dialog content, sized to fill the dialog window,
		// rather than the inflated root v.
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.waiteDialog_view);
		// 动画图片
		ImageView spaceshipImage = (ImageView) v
				.findViewById(R.id.waiteDialog_img);
		// 提示文字
		TextView tipTextView = (TextView) v.findViewById(R.id.waiteDialog_txt);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.waite_dialog_animation);

		// 使用ImageView显示动画

		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(message);

		Dialog waiteDialog = new Dialog(context, R.style.mydialog);
		// Because the back key cannot cancel it, the dialog stays up until code calls dismiss.
		// Every path that shows it must therefore also dismiss it.
		waiteDialog.setCancelable(false);// 不可以用“返回键”取消
		waiteDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return waiteDialog;
	}

}

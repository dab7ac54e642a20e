/*
 * Shows a waiting dialog that animates an image and displays the message given to the constructor.
 * It only fills in the view and never closes itself, so whoever creates it must dismiss it.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.socilyue.R;

/**
 * 
 * 一个动画等待提示的dialog
 * */
public class WatingDialogFragment extends MyBaseDialogFragment {

	private String msg;

	public WatingDialogFragment(Context context, int layout_id, String msg) {
		super(context, layout_id);
		this.msg = msg;
	}

	@Override
	public void initView(View v) {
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
		tipTextView.setText(msg);
	}

}

/*
 * Turns emoji tags written as [bqN] in text into inline images from drawable resources named ee_N,
 * scaled to an 18sp square.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：把文字里的 [bqN] 换成表情图片 ee_N
 *
 */
public class SpannableStringUtil {
	/** 表情标签 */
	private static final Pattern BQ_PATTERN = Pattern.compile("\\[bq(\\d+)\\]");
	/** 表情大小（跟文字一样大，单位sp） */
	private static final float BQ_SIZE_SP = 18;

	public static SpannableString getSpannableString(Context context, String text) {
		SpannableString spannableString = new SpannableString(text);
		// 18sp is converted to pixels once, for example 36px at a font scale of 2.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, BQ_SIZE_SP,
				context.getResources().getDisplayMetrics());
		// For example "hi[bq12]" matches "[bq12]" and looks up the drawable ee_12.
		Matcher matcher = BQ_PATTERN.matcher(text);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier("ee_" + matcher.group(1),
					"drawable", context.getPackageName());
			// 没有这个表情就保留原文字
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			// Bounds must be set, or ImageSpan would draw the drawable with empty bounds.
			drawable.setBounds(0, 0, size, size);
			// The span covers the whole tag, so "[bq12]" is drawn as the image instead of its
			// characters.
			spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
					matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}

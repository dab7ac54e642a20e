/*
 * Applies typefaces loaded from the app's assets folder to text views, buttons and edit fields.
 * Three asset paths select the default, cover and page fonts; each method creates a new Typeface
 * per view with Typeface.createFromAsset and catches any exception, so a missing font file leaves
 * views unchanged.
 */
package com.prinolia.toolsUtil.fontHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontHelper {
	/**
	 * Asset path used by the setTypeSpace1 and setTypeSpace overloads.
	 */
	private static String fontName = "fonts/LTHT.TTF";
	/**
	 * Asset path used only by setTypeSpaceCover1.
	 */
	private static String coverFont = "fonts/YGYXSZITI2.0.TTF";
	/**
	 * Asset path used only by setPageFont.
	 */
	private static String pageFont = "fonts/FZXKJW.TTF";
	/**
	 * 页面字体
	 * @param context
	 * @param tv
	 */
	public static void setPageFont(Context context, TextView ...tv) {
		// The try wraps the whole loop, so an exception on one view stops the remaining views from
		// being styled.
		try {
			for (TextView textView : tv) {
				textView.setTypeface(Typeface.createFromAsset(
						context.getAssets(), pageFont));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 默认字体
	 * @param context
	 * @param tv
	 */
	public static void setTypeSpace1(Context context, TextView tv) {
		try {
			tv.setTypeface(Typeface.createFromAsset(
					context.getAssets(), fontName));
		} catch (Exception e) {
		}
	}
	public static void setTypeSpace1(Context context, Button btn){
		try{
			btn.setTypeface(Typeface.createFromAsset(
					context.getAssets(), fontName));
		}catch (Exception e) {
		}
		
	}
	
	public static void setTypeSpace(Context context, EditText edit){
		try {
			edit.setTypeface(Typeface.createFromAsset(context.getAssets(),
					fontName));
		} catch (Exception e) {
		}
		
	}
	/**
	 * 默认字体
	 * @param context
	 * @param view
	 */
	public static void setTypeSpace1(Context context,View ...view) {
		try {
			for (View v : view) {
				// Views that are not TextViews are passed over unchanged.
				if(v instanceof TextView){
					((TextView)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), fontName));
				}else if(v instanceof Button){
					((Button)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), fontName));
				}else if(v instanceof EditText){
					((Button)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), fontName));
				}
				
				
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 特殊字体
	 * @param context
	 * @param view
	 */
	public static void setTypeSpaceCover1(Context context,View ...view) {
		try {
			for (View v : view) {
				if(v instanceof TextView){
					((TextView)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), coverFont));
				}else if(v instanceof Button){
					((Button)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), coverFont));
				}else if(v instanceof EditText){
					((Button)v).setTypeface(Typeface.createFromAsset(
							context.getAssets(), coverFont));
				}
			}
		} catch (Exception e) {
			// Prints the stack trace, unlike the other methods here, which fail silently.
			e.printStackTrace();
		}
	}
}

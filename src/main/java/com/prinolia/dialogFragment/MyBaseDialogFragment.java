/*
 * Base for the app's dialog fragments. It keeps a layout id, shows the dialog frameless and
 * untitled in the mydialog style, inflates that layout and passes the view to the subclass's
 * initView before returning it. Subclasses pick a constructor that sets either a context or a
 * photo-selection callback, and the other field stays null.
 */
package com.prinolia.dialogFragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.socilyue.R;

public abstract class MyBaseDialogFragment extends DialogFragment {
	protected int layoutId;//加载的布局Id
	protected PhotoSelectInterface photoSelect;//拍照选择菜单
	protected Context context;
	
	public MyBaseDialogFragment(Context context,int layoutId) {
		this.layoutId = layoutId;
		this.context=context;
	}
	public MyBaseDialogFragment(int layoutId,PhotoSelectInterface photoSelect) {
		this.layoutId = layoutId;
		this.photoSelect = photoSelect;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.mydialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature has to be requested before the window gets its content, which is why
		// this comes ahead of the inflate.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(layoutId, container);
		initView(view);
		return view;
	}
	/** 初始化控件操作 */
	public abstract void initView(View view);
	/** 快速获取view，泛型操作**/  
	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(View view, int viewId) {  
	    // The cast is unchecked, so a T that does not match the found view fails with
	    // ClassCastException where the result is assigned.
	    return (T) view.findViewById(viewId);  
	}  
}

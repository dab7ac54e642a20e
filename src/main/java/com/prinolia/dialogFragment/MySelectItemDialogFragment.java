/*
 * Shows a dialog with up to three tappable text rows and an optional title, and hands each tap to
 * a subclass hook. The constructors store the labels and the title. initView fills in and reveals
 * the rows, then wires each row's click to its hook followed by dismiss. Subclasses implement
 * clickItem1 to clickItem3 and do only their own work there, because the dialog closes itself.
 */
package com.prinolia.dialogFragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.socilyue.R;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 
 * 带有多个选项的dialog，这个类有多个抽象类要重写，当有的点击，就调用这些方法，重写后执行除了dimissDialog外的其他操作
 * 
 * */
public abstract class MySelectItemDialogFragment extends MyBaseDialogFragment {

	private LinearLayout titleLayout;
	private TextView titleTv;
	

	private LinearLayout topTvLayout;
	private LinearLayout middenTvLayout;
	private LinearLayout bottomTvLayout;
	private TextView topTv;
	private TextView middenTv;
	private TextView bottomTv;
	private String[] items;
	private String title;

	/**
	 * 子类实现，点击第一个条目时调用
	 * */
	public abstract void clickItem1();

	/**
	 * 子类实现，点击第二个条目时调用
	 * */
	public abstract void clickItem2();

	/**
	 * 子类实现，点击第三个条目时调用
	 * */
	public abstract void clickItem3();
	
	public MySelectItemDialogFragment(Context context, int layout_id,
			String[] items) {
		this(context, layout_id, items, "");
	}

	public MySelectItemDialogFragment(Context context, int layout_id,String[] items,String title) {
		super(context, layout_id);
		this.items = items;
		this.title = title;
	}

	@Override
	public void initView(View v) {
		topTvLayout = (LinearLayout) v.findViewById(R.id.item1_layout);
		middenTvLayout = (LinearLayout) v.findViewById(R.id.item2_layout);
		bottomTvLayout = (LinearLayout) v.findViewById(R.id.item3_layout);
		topTv = (TextView) v.findViewById(R.id.item1);
		middenTv = (TextView) v.findViewById(R.id.item2);
		bottomTv = (TextView) v.findViewById(R.id.item3);
		
		// The title bar is made visible only when a title was given. The three-argument
		// constructor passes "", so in that case the bar keeps the visibility the layout defines.
		if(!StringUtils.isEmpty(title)){
			titleLayout = (LinearLayout)v.findViewById(R.id.dialogSimple_titleLayout);
			titleTv = (TextView)v.findViewById(R.id.dialogSimple_title);
			titleLayout.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}

		if (items != null) {

			// The cases fall through on purpose: three items reveal row three, then rows two and
			// one. An array with 0 or more than 3 items matches no case and reveals nothing.
			switch (items.length) {
			case 3:
				bottomTvLayout.setVisibility(View.VISIBLE);
				bottomTv.setText(items[2]);
			case 2:
				middenTvLayout.setVisibility(View.VISIBLE);
				middenTv.setText(items[1]);
			case 1:
				topTvLayout.setVisibility(View.VISIBLE);
				topTv.setText(items[0]);
				break;
			}

		}

		//为条目添加点击事件
		topTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem1();
				dismiss();
			}
		});
		middenTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem2();
				dismiss();
			}
		});
		bottomTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem3();
				dismiss();
			}
		});

	}
}

/*
 * 替身(stand-in):代替 KJFrame 库的 KJActivity,只按本应用的调用写成(不是原库的代码)。
 * 创建时依次调用 setRootView()、填入 @BindView 字段(click = true 的把点击交给 widgetClick)、
 * initData()、initWidget()。
 */
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		bindViews();
		initData();
		initWidget();
	}

	/**
	 * 按 @BindView 从布局里找控件,填入本类及父类(到 KJActivity 为止)的字段
	 */
	private void bindViews() {
		for (Class<?> c = getClass(); c != null && c != KJActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bind.click() && view != null) {
					view.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/** 设置布局(setContentView) */
	public void setRootView() {
	}

	/** 初始化数据,在控件绑定之后、initWidget 之前 */
	public void initData() {
	}

	/** 初始化控件 */
	public void initWidget() {
	}

	/** click = true 的控件被点击 */
	public void widgetClick(View v) {
	}
}

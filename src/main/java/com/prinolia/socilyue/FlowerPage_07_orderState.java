/*
 * Shows a fixed order-state info page in a window stretched to fill the screen, closed by its one
 * OK image button. actionStart opens it from any Context, and onCreate sets up the window, makes
 * the button finish the activity, and applies the page font to its two text views.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.fontHelper.FontHelper;

public class FlowerPage_07_orderState extends Activity
{
	private ImageButton ok;
	private TextView tv1, tv2;
	
	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, FlowerPage_07_orderState.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 加载样式
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标准标题
		setContentView(R.layout.flower_page_07_order_state);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		MyScreenTools.setDialogFullScreen(this);
		ok = (ImageButton) findViewById(R.id.flower_ok);
		ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv1 = (TextView) findViewById(R.id.fPage_07_1);
		tv2 = (TextView) findViewById(R.id.fPage_07_2);
		FontHelper.setPageFont(this, tv1, tv2);
	}
}

/*
 * Full-screen information page with two lines of text and an OK button that only closes it.
 * onCreate removes the title bar, inflates this page's layout and sizes the window to fill the
 * screen. It then applies MyScreenTools' full-screen setting and sets the page font on the two
 * text views.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.fontHelper.FontHelper;

public class FlowerPage_03_zhiliao extends Activity {

	private ImageButton ok;
	private TextView tv1;
	private TextView tv2;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FlowerPage_03_zhiliao.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android refuses window feature requests once content is
		// present.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.flower_page_03_zhiliao);
		 // Sizes the window to its parent in both directions so the page covers the whole screen.
		 getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 MyScreenTools.setDialogFullScreen(this);
		 
		 ok = (ImageButton)findViewById(R.id.flower_ok);
		 ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		 tv1 = (TextView) findViewById(R.id.fPage_03_1);
		 tv2 = (TextView) findViewById(R.id.fPage_03_2);
		 // Both text views are looked up first, then styled together by the font helper.
		 FontHelper.setPageFont(this,tv1,tv2);
	}
}

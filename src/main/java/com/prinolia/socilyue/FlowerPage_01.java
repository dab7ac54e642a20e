/*
 * Full-screen information page with two lines of text and an OK button that closes it. onCreate
 * removes the title bar, inflates the layout and stretches the window to fill the screen. It then
 * applies MyScreenTools' full-screen setting and sets the page font on both text views.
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

public class FlowerPage_01 extends Activity {

	private ImageButton ok;
	private TextView tv1;
	private TextView tv2;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FlowerPage_01.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.lanuch_flower_page_01);
		 // Makes the window match its parent in both width and height before the full-screen
		 // setting is applied.
		 getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 MyScreenTools.setDialogFullScreen(this);
		 
		 ok = (ImageButton)findViewById(R.id.flower_ok);
		 ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		 tv1 = (TextView) findViewById(R.id.fPage_01_1);
		 tv2 = (TextView) findViewById(R.id.fPage_01_2);
		 // The text views must be found before the font helper can style them.
		 FontHelper.setPageFont(this,tv1,tv2);
	}
}

/*
 * Shows the top tab by inflating activity_tab_top, with no other behaviour of its own.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.os.Bundle;

public class TabTopActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_top);
	}
}

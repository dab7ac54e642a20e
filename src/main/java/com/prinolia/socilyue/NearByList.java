/*
 * Shows the activity_near_by_list layout and has no behaviour of its own.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.os.Bundle;

public class NearByList extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_near_by_list);
	}

}

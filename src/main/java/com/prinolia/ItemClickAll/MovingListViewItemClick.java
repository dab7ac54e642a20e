/*
 * Opens the moving detail screen for a clicked row. The entry comes from the nearby list for
 * MOVING or from MyMovingActivity's data for MY_MOVING, and the type and row position are passed
 * along with it; any other type ignores the click.
 */
package com.prinolia.ItemClickAll;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.prinolia.adapterAll.Constants;
import com.prinolia.socilyue.MovingDetailActivity;
import com.prinolia.socilyue.MyMovingActivity;
import com.prinolia.socilyue.MyNearFragment;

public class MovingListViewItemClick implements
		android.widget.AdapterView.OnItemClickListener {

	private int type = 0;
	private Context context;
	private Handler handler;

	public MovingListViewItemClick(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Only this constructor sets handler; with the two-argument form, handler stays null when it
	 * is passed for MY_MOVING.
	 */
	public MovingListViewItemClick(Context context, int type, Handler handler) {
		this.context = context;
		this.type = type;
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (type) {
		case Constants.MOVING:
			MovingDetailActivity
					.actionStart(context, MyNearFragment
							.getPageInfoMoving().get(position),type,position);
			break;
		case Constants.MY_MOVING:
			MovingDetailActivity
					.actionStart(context, MyMovingActivity
							.getData().get(position),type,position,handler);
			break;
		default:
			break;
		}
	}

}

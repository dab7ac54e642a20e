/*
 * Opens the activity detail screen for a clicked row. The type given at construction picks the
 * list the entry is read from: the nearby activities list for ACT_TYPE, or one of MyActActivity's
 * two pages for MY_ACT_ONE and MY_ACT_TWO; any other type ignores the click.
 */
package com.prinolia.ItemClickAll;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.prinolia.adapterAll.Constants;
import com.prinolia.socilyue.ActDetailActivity;
import com.prinolia.socilyue.MyActActivity;
import com.prinolia.socilyue.MyNearFragment;

public class ActivityListViewItemClick implements AdapterView.OnItemClickListener {
	private int type;
	private Context context;
	public ActivityListViewItemClick(Context context,int type) {
		this.context = context;
		this.type = type;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the chosen list directly, so that list must line up row for row with
		// the adapter's rows.
		switch (type) {
		case Constants.ACT_TYPE:
			ActDetailActivity.actionStart(context,
					MyNearFragment
							.getPageInfoAct().get(position),type);
			break;
		case Constants.MY_ACT_ONE:
			ActDetailActivity.actionStart(context,
					MyActActivity.getPageInfos(Constants.MY_ACT_ONE).get(position),type);
			break;
		case Constants.MY_ACT_TWO:
			ActDetailActivity.actionStart(context,
					MyActActivity.getPageInfos(Constants.MY_ACT_TWO).get(position),type);
			break;
		default:
			break;
		}
		
	}

}

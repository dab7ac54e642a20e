/*
 * Shows one user's posts in a pull-to-refresh list. The user id and display name come from intent
 * extras, and the short actionStart fills them with the logged-in user's id and "我". That name
 * also makes the add button visible and labels the title. The list data, adapter, list view and
 * refresh layout are static, and setData, setPositionData and the getters let other classes read
 * or replace them. The item click handler and refresh listener receive the Handler, which takes a
 * List of MovingMain in msg.obj, builds a new adapter for it and, when what is 1, scrolls to
 * position arg1.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.ItemClickAll.MovingListViewItemClick;
import com.prinolia.adapterAll.MovingAdapter;
import com.prinolia.adapterListenerAll.MovingListViewListener;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.pulltorefresh.pullableview.PullableListView;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.List;

/**
 * 说明：个人动态界面
 *
 */
public class MyMovingActivity extends Activity{

	/**
	 * Static and shared with other classes. It is null until setData has been called.
	 */
	private static List<MovingMain> viewlist;
    public static MovingAdapter adapter;
    public static PullableListView pullableListView;
	public static PullToRefreshLayout pullToRefreshLayout;
	
	private LinearLayout stateLayout;
	
	private TextView title;
	private ImageButton addit;
	
	private int[] layoutIds = { R.layout.moving_item };
	
	private String userId;
	private String userName;
	
	public static void actionStart(Context context) {
		String userId = MyPublicInfos.getUserId(context);
		String userName = "我";
		// The literal "我" is the value initView compares against to decide whether to show the add
		// button.
		actionStart(context, userId, userName);
	}

	public static void actionStart(Context context, String userId, String userName) {
		Intent intent = new Intent(context, MyMovingActivity.class);
		intent.putExtra("USERID", userId);
		intent.putExtra("USERNAME", userName);
		context.startActivity(intent);
	}

	public static PullableListView getListView() {
		return pullableListView;
	}

	public static void setListView(PullableListView listview) {
		MyMovingActivity.pullableListView = listview;
	}

	public static MovingAdapter getAdapter() {
		return adapter;
	}

	public static void setAdapter(MovingAdapter movingAdapter) {
		MyMovingActivity.adapter = movingAdapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoving);

		// initGetMsg must run first: initView uses userName and initListView uses userId.
		initGetMsg();
		
		initView();
		
		initListView();
	}

	private void initView() {
		
		addit = (ImageButton) findViewById(R.id.my_moving_add);
		// The add button stays hidden unless the name equals "我", as compared below.
		addit.setVisibility(View.GONE);
		
		title = (TextView) findViewById(R.id.my_moving_title);
		title.setText(userName + "的动态");
		
		if ("我".equalsIgnoreCase(userName)) {
			addit.setVisibility(View.VISIBLE);
		}
		
		
	}

	private void initListView() {

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_my_moving_listview);
		stateLayout = (LinearLayout) findViewById(R.id.state_layout);
		stateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshLayout.setVisibility(LinearLayout.VISIBLE);
				pullToRefreshLayout.autoRefresh();
			}
		}); 
		pullableListView = (PullableListView) findViewById(R.id.my_moving_listview);
        // The adapter receives whatever list setData last stored, plus the previous static
        // adapter.
        adapter = new MovingAdapter(MyMovingActivity.this, viewlist, layoutIds, 2, pullableListView, adapter);
        // The handler is shared with the refresh listener below, so results from either are shown
        // through handleMessage.
        pullableListView.setOnItemClickListener(new MovingListViewItemClick(this, 2, handler));
        pullableListView.setAdapter(adapter);
        
        pullToRefreshLayout.setOnRefreshListener(new MovingListViewListener(this,adapter,pullableListView,layoutIds,2,userId,handler));
        // Starts the first load as soon as the screen opens.
        pullToRefreshLayout.autoRefresh();

	}
	
	private void initGetMsg() {
		
		Intent intent = getIntent();
		// When no intent is present, the screen falls back to the logged-in user shown as "我".
		if (intent != null) {
			userId = getIntent().getStringExtra("USERID");
			userName = getIntent().getStringExtra("USERNAME");
		} else {
			userId = MyPublicInfos.getUserId(this);
			userName = "我";
		}
	}

	public static List<MovingMain> setData(List<MovingMain> list) {
		viewlist = list;
		return viewlist;
	}
	
	public static List<MovingMain> setPositionData(MovingMain item,int position) {
		// Replaces one item in place. position must already exist in the list, otherwise set
		// throws.
		viewlist.set(position, item);
		return viewlist;
	}
	
	public static List<MovingMain> getData() {
		return viewlist;
	}
	
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.my_moving_back:
			finish();
			break;
		
		case R.id.my_moving_add:
			AddMovingActivity.actionStart(this);
			break;

		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold a List of MovingMain, since the cast is unchecked.
            List<MovingMain> result = (List<MovingMain>) msg.obj;
            // A new adapter is built and set for every message, and the old adapter is passed into
            // it.
            adapter = new MovingAdapter(MyMovingActivity.this, result, layoutIds, 2, pullableListView, adapter);
    		adapter.notifyDataSetChanged();
    		pullableListView.setAdapter(adapter);
    		
            switch (msg.what) {
                case 1:
                	// For what 1, arg1 is the list position to scroll to; any other what only
                	// replaces the adapter.
                	pullableListView.setSelection(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

}

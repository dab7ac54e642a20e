/*
 * Shows a pull-to-refresh list of ActivityReBean items. onCreate binds the list to an
 * ActivityAdapter over the static data list, hands refresh handling to ActivityListViewListener,
 * and starts a refresh at once. Tapping the state layout shows the refresh layout and refreshes
 * again. The static setData and getData methods and the public static pullToRefreshLayout let
 * other classes replace the list and reach the current refresh layout.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.prinolia.ItemClickAll.ActivityListViewItemClick;
import com.prinolia.adapterAll.ActivityAdapter;
import com.prinolia.adapterListenerAll.ActivityListViewListener;
import com.prinolia.jsonbean.ActivityReBean;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ActActivity extends Activity{

    private ActivityAdapter activityAdapter;//the Activity ListView Adapter

    /**
     * Reassigned in each onCreate, so it refers to the layout of the most recently created
     * instance.
     */
    public  static PullToRefreshLayout pullToRefreshLayout;//the refreshlayout

    /**
     * Static, so all instances share it and it outlives any single activity.
     */
    private static List<ActivityReBean> data=new ArrayList<>();//the activity list

    private PullableListView pullableListView;//the listview

    /**
     * The single row layout, passed to both the adapter and the refresh listener.
     */
    private int[] layoutIds={R.layout.activity_listitem};

    private LinearLayout stateLayout;

    public static void actionStart(Context context){

        Intent intent=new Intent(context,ActActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);

        pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_act_listview);

        stateLayout= (LinearLayout) findViewById(R.id.state_layout);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: the refresh layout is made visible, then a refresh starts.
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                pullToRefreshLayout.autoRefresh();
            }
        });

        pullableListView= (PullableListView) findViewById(R.id.act_listview);

        // The adapter receives the list object held at this moment; setData later points the
        // static field at a different list object.
        activityAdapter=new ActivityAdapter(this,data,0,false,layoutIds,-1);

        pullableListView.setAdapter(activityAdapter);

        pullableListView.setOnItemClickListener(new ActivityListViewItemClick(this,-1));

        /**----------------------------ListView RefreshListener----------------------------**/
        pullToRefreshLayout.setOnRefreshListener(new ActivityListViewListener(this,activityAdapter,pullableListView,layoutIds));
        // Loads the list as soon as the screen opens, without waiting for a pull.
        pullToRefreshLayout.autoRefresh();
    }


    /**set act data
     *
     * @param list
     * @return list
     */
    public static List<ActivityReBean> setData(List<ActivityReBean> list){
        // Replaces the reference, not the contents, and returns the same list that was passed in.
        data=list;

        return data;
    }

    /**return this activity datalist
     *
     * @return list
     */
    public static List<ActivityReBean> getData(){
        return data;
    }


    /**ActivityBtn onclick
     *
     * @param view
     */
    public void btnClick(View view){

        // Only the back and menu buttons are handled; any other id does nothing.
        switch (view.getId()){

            case R.id.actvity_back_btn :

                finish();

                break;

            case R.id.activity_menu_btn:

                MyActActivity.actionStart(this);
                // Finishing after starting MyActActivity removes this screen, so pressing back
                // does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

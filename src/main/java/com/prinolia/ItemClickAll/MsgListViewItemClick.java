/*
 * Opens the chat screen for a clicked message row, using the name read from the row's
 * msg_user_name text. The id, head image and distance are sent as empty strings, and isFriend is
 * sent as true.
 */
package com.prinolia.ItemClickAll;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinolia.socilyue.MsgChitChatActivity;
import com.prinolia.socilyue.R;

public class MsgListViewItemClick implements
android.widget.AdapterView.OnItemClickListener {

private Activity activity;

public MsgListViewItemClick(Activity activity, int type) {
 this.activity = activity;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row view must contain msg_user_name, or findViewById returns null and this line throws.
    TextView tv = (TextView)view.findViewById(R.id.msg_user_name);
    String toChatName = tv.getText().toString();
    String toChatId = "";
    String toChatHeadImg = "";
    boolean isFriend = true;
    String distanceStr = "";
    MsgChitChatActivity.actionStart(activity, toChatId, toChatName, toChatHeadImg, isFriend,distanceStr );
    	}
}

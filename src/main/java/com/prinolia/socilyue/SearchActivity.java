/*
 * Searches the user's friends as they type. The friend list comes once from
 * MyFriendFragment.getFriendInfos. Every text change rebuilds searchUsers by checking each user
 * name for the typed text, then installs a new adapter with the matches. Tapping a row opens a
 * chat with that friend, showing the distance between the two users in metres. Pressing Enter
 * toggles the soft keyboard.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prinolia.adapterAll.FriendListViewAdapter;
import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.fragment.MyFriendFragment;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class SearchActivity extends KJActivity {

    /**
     * 获取输入法打开的状态
     */
    private InputMethodManager imm;
    @BindView(id = R.id.search_back_btn, click = true)
    private ImageButton search_back_btn;
    @BindView(id = R.id.search_edittext)
    private EditText search_edittext;
    @BindView(id = R.id.search_listview)
    private ListView search_listview;
    /**
     * users is the friend list taken when the screen opens. searchUsers holds the current matches,
     * in the same order as the rows on screen, so a row position can index it directly.
     */
    private List<User> users, searchUsers;
    /**
     * adapter
     */
    private FriendListViewAdapter friendsadAdapter;
    /**
     * 搜索结果界面item布局
     */
    private int[] alayoutIds = {R.layout.friends_item};

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.search_friends);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        users = MyFriendFragment.getFriendInfos();
        searchUsers = new ArrayList<User>();
        search_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a fresh search after every edit, deletions included, so the results always
                // match the current text.
                search();
            }
        });
        search_edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter toggles the soft keyboard once, when the key comes up. Returning false lets
                // the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // The list starts with no data until the user types.
        friendsadAdapter = new FriendListViewAdapter(this, null, alayoutIds);
        search_listview.setAdapter(friendsadAdapter);
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes searchUsers, which search sets together with the adapter.
                // The distance comes from MyPublicInfos.getDistance, using this user's saved
                // longitude and latitude and the friend's, with "m" appended.
                String toChatHeadImg = "";
                MsgChitChatActivity.actionStart(SearchActivity.this,
                        searchUsers.get(position).getUserid(),
                        searchUsers.get(position).getUserName(),
                        toChatHeadImg,
                        true,
                        MyPublicInfos.getDistance(
                                MyPublicInfos.getAddrLng(SearchActivity.this),
                                MyPublicInfos
                                        .getAddrLat(SearchActivity.this),
                                searchUsers.get(position).getAddrLng(),
                                searchUsers.get(position).getAddrLat()) + "m");


            }
        });
    }

    public void search() {
        // Starts a new list on each call, so matches from an earlier text never carry over.
        searchUsers = new ArrayList<User>();
        if (!StringUtils.isEmpty(search_edittext.getText())) {
            for (User user : users) {
                // A case-sensitive substring match: typing "an" matches a name containing "an" but
                // not one containing only "AN".
                if (user.getUserName().contains(search_edittext.getText())) {

                    searchUsers.add(user);
                }
            }
                // Installs a new adapter for each result set, so the list shows exactly the
                // current matches.
                friendsadAdapter = new FriendListViewAdapter(this, searchUsers,
                        alayoutIds);
                friendsadAdapter.notifyDataSetChanged();
                search_listview.setAdapter(friendsadAdapter);
        } else {
            // Clearing the text empties the results instead of showing every friend.
            friendsadAdapter = new FriendListViewAdapter(this, null, alayoutIds);
            friendsadAdapter.notifyDataSetChanged();
            search_listview.setAdapter(friendsadAdapter);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_back_btn:
                finish();
                break;

            default:
                break;
        }
    }

}

/*
 * Sets a note name for one friend. The friend arrives as a User extra named "user". When the user
 * confirms with a non-empty text, the screen sends the current user's id, the friend's id, the
 * text and the action "update". Whatever the request returns, the screen closes and the friend
 * list in MyFriendFragment is asked to refresh.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.fragment.MyFriendFragment;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class RemarkActivity extends KJActivity {

    @BindView(id = R.id.remark_et)
    private EditText remark_et;
    @BindView(id = R.id.remark_sure, click = true)
    private Button remark_sure;
    @BindView(id = R.id.remark_cancle, click = true)
    private Button remark_cancle;
    /**
     * Holds the friend the note name belongs to. initWidget reads it from the "user" extra, so
     * callers must start this screen through actionStart.
     */
    public User user;

    public static void actionStart(Context context, User user) {
        Intent intent = new Intent(context, RemarkActivity.class);
        // The User object travels inside the Intent, so it must be a type that putExtra accepts,
        // such as Serializable or Parcelable.
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.remark);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        user = (User) intent.getExtras().get("user");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.remark_sure:
                // An empty note name is refused with a toast and nothing is sent.
                if(StringUtils.isEmpty(remark_et.getText())){
                    Toast.makeText(this, "备注名不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    edit();
                }
                break;
            case R.id.remark_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    private void edit() {
        // All three callbacks close the screen and refresh the friend list. They reach that list
        // through slot 0 of the static array in MyFriendFragment, so that slot must be filled
        // while this screen is open.
        new MyWorkRunnableHandler() {

            @Override
            public void onRunLoginSuccess(String content) {
                RemarkActivity.this.finish();
                MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();

            }

            @Override
            public void onRunLoginFail(String loginFail) {
                MyLogManager.loginFailToast(RemarkActivity.this, loginFail);
                RemarkActivity.this.finish();
                MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();
            }

            @Override
            public void onRunConnectError(String connErr) {
                MyLogManager.connErrorToast(RemarkActivity.this, connErr);
                RemarkActivity.this.finish();
                MyFriendFragment.pullToRefreshLayouts[0].autoRefresh();
            }
        }.remark(MyPublicInfos.getUserId(this), user.getUserid(), remark_et
                .getText().toString(), "update");
    }

}

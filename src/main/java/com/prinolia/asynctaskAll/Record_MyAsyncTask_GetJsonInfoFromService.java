/*
 * Fetches the current user's gold-coin records and turns the outcome into either a new list
 * adapter or a toast. getInfos ignores its page number, sends a record_S request under the user id
 * with the argument "query3", and its anonymous handler stores the result in list, state and
 * reback. adapterChanged then branches on state: -1 means records to show, 0 or 1 mean an empty
 * result on refresh or on load-more, 2 a login failure and 3 a connection error. setBackListInfo
 * hands the page's list to RecordActivity.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.RecordAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.RecordJson;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.RecordActivity;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class Record_MyAsyncTask_GetJsonInfoFromService extends
        MyBaseAsyncTask<RecordJson> {

    /**
     * Outcome code shared between the handler callbacks and adapterChanged; it starts at -1, the
     * code that adapterChanged treats as data to display.
     */
    private int state = -1;
    /**
     * Message text for the failure toasts, set only by the fail and error callbacks.
     */
    private String reback;
    /**
     * getInfos returns this field, so if the success callback has not replaced it, the caller gets
     * whatever the list held before.
     */
    private List<RecordJson> list = new ArrayList<RecordJson>();
    private RecordAdapter adapter;
    private int type;

    public Record_MyAsyncTask_GetJsonInfoFromService(Context context,
            ListView listView, List<RecordJson> pullListInfos,
            PullToRefreshLayout pullToRefreshLayout, boolean isRef,
            int pagePosition, int[] layoutIds, RecordAdapter adapter, int type) {
        super(context, listView, pullListInfos, pullToRefreshLayout, isRef,
                pagePosition, layoutIds);
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public List<RecordJson> getInfos(int page) {
        // Cleared on each call so a message from an earlier failure is not shown again.
        reback = "";

        new MyWorkRunnableHandler() {

            @Override
            public void onRunLoginSuccess(String content) {
                JSONObject jo = JSON.parseObject(content);
                // The body must be a JSON object whose "goldcoinDatas" entry is an array of
                // RecordJson items.
                list = JSON.parseArray(jo.get("goldcoinDatas").toString(),
                        RecordJson.class);

                state = -1;
                // An empty array is told apart by isRef: an empty pull-to-refresh gives 0 ("no
                // data"), an empty load-more gives 1 ("no more data").
                if (list.size() == 0) {
                    if (isRef) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                }
            }

            @Override
            public void onRunLoginFail(String loginFail) {
                reback = loginFail;
                state = 2;
            }

            @Override
            public void onRunConnectError(String connErr) {
                state = 3;
                reback = connErr;
            }

        }.record_S(MyPublicInfos.getUserId(context), "query3");

        return list;
    }

    @Override
    public void setBackListInfo(int pageposition, List<RecordJson> pullListInfos) {
        RecordActivity.setPageInfos(pageposition, pullListInfos);
    }

    @Override
    public void adapterChanged(List<RecordJson> result, int selectItemPosition) {
        switch (state) {
        case -1:
            // A fresh adapter is built over result on every success rather than updating the
            // existing one.
            adapter = new RecordAdapter(context, result, pagePosition,
                    layoutIds);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            break;
        case 0:
            MyLogManager.noRefData(context);
            break;
        case 1:
            MyLogManager.noMoreData(context);
            break;
        case 2:
            MyLogManager.loginFailToast(context, reback);
            break;
        case 3:
            MyLogManager.connErrorToast(context, reback);
            break;
        }

    }

}

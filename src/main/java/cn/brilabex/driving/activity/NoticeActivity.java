/*
 * Lists the signed-in user's messages and opens one in the detail screen when it is tapped.
 * initView stores a flag, looks up the list and starts the load, and bindData turns
 * pull-to-refresh off and sets up the tap handler. requestNotice fills messageBeanList and creates
 * the adapter from the server reply. A tap reads from that same list, tells the server the message
 * was read, marks it read locally and passes a JSON copy to NoticeDetailsActivity.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.NoticeAdapter;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.MessageBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeActivity extends AbsActivity{
    private PullToRefreshListView mPullToRefreshListView;
    private NoticeAdapter mAdapter;
    /**
     * Stays null until the first reply parses. It is then shared between the load callback and the
     * tap handler.
     */
    List<MessageBean> messageBeanList ;

    private void assignViews() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
    }
    @Override
    protected void initView() {
        // Saves "nofirst" = true on every visit to this screen, before any request is made.
        UserUtil.with(mActivity).saveCommonData("nofirst", true);
        assignViews();
        onBackPressed();
        requestNotice();
    }


    @Override
    protected void bindData() {
        // With the mode disabled, neither pull gesture triggers a reload, so the list is fetched
        // only once from initView.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped list puts a header row above the data, so data index 0 sits at
                // position 1; without the -1 a tap would open the next message.
                MessageBean messageBean = messageBeanList.get(position-1);
                // The mark-read request runs without waiting, and its reply is ignored. The local
                // flag below changes whatever the server answers.
                requestUpdateNotice(messageBean.getId());
                // Set before serialising, so the copy sent to the detail screen and the row
                // redrawn on return both show the message as read.
                messageBean.setIs_read("1");
                Intent intent = new Intent(mActivity, NoticeDetailsActivity.class);
                intent.putExtra("message", JSON.toJSONString(messageBean));
                startActivity(intent);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    private void requestNotice() {
        showProgressDialog();
        // Plain GET with user_id in the query string. The reply is parsed by hand as CommonData,
        // not as a JSON object request.
        StringRequest request = new StringRequest(Cons.KEY_URL_MYMESSAGE + "?user_id=" + UserUtil.with(mActivity).getID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                CommonData data = JSON.parseObject(response, CommonData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() == 0) {
                        try {
                            // If parsing throws, the list keeps its old value (null on first
                            // load). The size check below then leaves the screen without an
                            // adapter.
                            messageBeanList = JSON.parseArray(data.getData(), MessageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty or missing list creates no adapter, so nothing is shown and no
                        // row can be tapped. A nonzero errcode is likewise dropped with no
                        // message.
                        if (messageBeanList != null && messageBeanList.size() > 0) {
                            mAdapter = new NoticeAdapter(mActivity, messageBeanList);
                            mPullToRefreshListView.setAdapter(mAdapter);
                        }
                    }

                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }
        }, errorListener());
        RequestManager.addToRequestQueue(request, this);
    }
    @Override
    public void onEventMainThread(Object event) {

    }

    /**
     * Marks the given message as read on the server.
     */
    private void requestUpdateNotice(String messageid) {
        // The body is a form-style map of user_id and message_id, sent as a POST through the
        // shared sendRequest path.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id",UserUtil.with(mActivity).getID());
        map.put("message_id", messageid);
        JsonObjectParamsRequest request = new JsonObjectParamsRequest(Cons.KEY_URL_UPDATEMESSAGE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, errorListener(), map, Request.Method.POST);
        sendRequest(request);
    }
    @Override
    protected void onResume() {
        super.onResume();


    }
}

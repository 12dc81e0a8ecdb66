/*
 * List adapter for messages. It uses the view-holder pattern: the looked-up views are stored in
 * the row's tag when the row is first inflated. Each bind then sets the unread dot, the content
 * and the formatted update time from a MessageBean.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.NoticeDetailsActivity;
import cn.brilabex.driving.bean.MessageBean;
import cn.brilabex.driving.util.Api;

import java.util.List;

/**
 * 消息列表
 */
public class NoticeAdapter extends AbsAdapter {
    private List<MessageBean> mData;

    public NoticeAdapter(Context mContext, List<MessageBean> mData) {
        super(mContext);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return Api.isNullOrEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its holder created. A recycled row reuses the holder from its
        // tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_notice, null);
            vh.viewUnread = convertView.findViewById(R.id.viewUnread);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = mData.get(position);
        // Only the exact string "0" shows the dot. Any other value, including null, hides it with
        // INVISIBLE, so the row keeps its layout space.
        vh.viewUnread.setVisibility("0".equals(bean.getIs_read()) ? View.VISIBLE : View.INVISIBLE);
        vh.tvContent.setText(bean.getMessage_content());
        // update_time must be decimal digits: Long.parseLong throws on null or non-numeric text,
        // which would fail the whole bind.
        vh.tvTime.setText(NoticeDetailsActivity.longToDate(Long.parseLong(bean.getUpdate_time())));
        return convertView;
    }

    class ViewHolder {
        View viewUnread;
        TextView tvContent;
        TextView tvTime;
    }
}

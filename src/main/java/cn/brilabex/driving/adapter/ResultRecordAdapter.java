/*
 * List adapter for exam records. It reuses row views through a ViewHolder kept in each row's tag.
 * Each bind maps a ResultRecordBean to a subject label, a score, a mm:ss duration and a date.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.ResultRecordBean;
import cn.brilabex.driving.util.Api;

import java.util.List;

/**
 * 考试记录
 */
public class ResultRecordAdapter extends AbsAdapter {
    private List<ResultRecordBean> mData;

    public ResultRecordAdapter(Context mContext, List<ResultRecordBean> mData) {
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_result_record, null);
            vh.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            vh.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            vh.tvUsedTime = (TextView) convertView.findViewById(R.id.tvUsedTime);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ResultRecordBean bean = mData.get(position);
        // Only type 1 gives 科目一. Every other value, such as 4 or 0, shows 科目四.
        vh.tvSubject.setText(bean.getType() == 1 ? "科目一" : "科目四");
        // The score number gets 分 appended, so 90 shows as 90分.
        vh.tvScore.setText(bean.getCound() + "分");
        // usedTime is formatted with the pattern mm:ss by Api.convert2String, after a 用时 prefix.
        vh.tvUsedTime.setText("用时 " + Api.convert2String(bean.getUsedTime(), "mm:ss"));
        // The stored time is divided by 1000 before formatting. For example, 1500000 is passed as
        // 1500.
        vh.tvDate.setText(MyPinglunAdapter.longToDate(bean.getCurrentTime() / 1000));
        return convertView;
    }

    class ViewHolder {
        TextView tvSubject;
        TextView tvScore;
        TextView tvUsedTime;
        TextView tvDate;
    }
}

/*
 * ListView adapter that shows one text row per string in the list it was given.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Api;

import java.util.List;

/**
 * 弹窗选项列表
 */
public class ChoosePopAdapter extends AbsAdapter {
    private List<String> mData;

    public ChoosePopAdapter(Context mContext, List<String> mData) {
        super(mContext);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list itself may be absent.
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return Api.isNullOrEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then recycled. With no holder, tvChoose is looked up on
            // every bind.
            convertView = mLayoutInflater.inflate(R.layout.item_choose_pop, null);
        }
        ((TextView) convertView.findViewById(R.id.tvChoose)).setText(mData.get(position));
        return convertView;
    }
}

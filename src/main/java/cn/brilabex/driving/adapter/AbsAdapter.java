/*
 * Base for list adapters that keeps the context and one LayoutInflater built from it, which
 * subclasses use to inflate rows.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * adapter基类
 */
public abstract class AbsAdapter extends BaseAdapter {
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;

    public AbsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
}

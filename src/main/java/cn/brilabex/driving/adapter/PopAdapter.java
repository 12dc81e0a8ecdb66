/*
 * Feeds a popup list that shows one of three SelectionBean lists at a time, with a check mark on
 * the selected row. Each setter stores its list, sets flag to 1, 2 or 3 to choose cares, prices or
 * vips, and calls notifyDataSetChanged; until one runs, flag is 0 and the list is empty.
 * selectedPosition starts at -1, meaning no row is checked, and is kept when the shown list
 * changes.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SelectionBean;

import java.util.ArrayList;
import java.util.List;

public class PopAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SelectionBean> cares = new ArrayList<>();
    private List<SelectionBean> prices = new ArrayList<>();
    private List<SelectionBean> vips = new ArrayList<>();
    public PopAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

public  void setSelectedPosition(int position){
    selectedPosition=position;
    notifyDataSetChanged();
}
    private  int flag= 0;
    private int selectedPosition=-1;
    @Override
    public int getCount() {
        // flag picks which list's size is the row count, e.g. after setPrices it is prices.size();
        // any other flag gives 0.
        return flag==1?cares.size():(flag==2?prices.size():(flag==3?vips.size():0));
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the SelectionBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_popup_layout, null);
            holder = new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.ivChoose=(ImageView)convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (flag==1){
            holder.title.setText(cares.get(position).getTitle());
        }else if(flag==2){
            holder.title.setText(prices.get(position).getTitle());
        }else if(flag==3){
            holder.title.setText(vips.get(position).getTitle());
        }

        // The else branch is needed because rows are recycled: without hiding the icon, a reused
        // row would keep an earlier check mark.
        if(selectedPosition==position){
            holder.ivChoose.setVisibility(View.VISIBLE);
            holder.ivChoose.setImageResource(R.mipmap.duihao);
        }else{
            holder.ivChoose.setVisibility(View.GONE);
        }
        return convertView;
    }
    static class ViewHolder {
        TextView title;
        ImageView ivChoose;
    }

    public void setCares(List<SelectionBean> cares) {
        flag=1;
        this.cares = cares;
        notifyDataSetChanged();
    }
    /**
     * Getters return the stored list whether or not it is the one currently shown.
     */
    public List<SelectionBean> getCares() {
        return cares;
    }

    public void setPrices(List<SelectionBean> prices) {
        this.prices = prices;
        flag=2;
        notifyDataSetChanged();
    }
    public List<SelectionBean> getPrices() {
        return prices;
    }

    public void setVips(List<SelectionBean> vips) {
        this.vips = vips;
        flag=3;
        notifyDataSetChanged();
    }
    public List<SelectionBean> getVips() {
        return vips;
    }
}

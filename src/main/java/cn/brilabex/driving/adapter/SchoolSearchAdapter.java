/*
 * Fills list rows for school search results with a name, an address and a distance in km, read
 * from the same kind of entries as the school list. Rows are recycled through a ViewHolder kept in
 * the view's tag, and each field is either set or cleared on every bind, so a recycled row shows
 * only the current item.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.util.Api;

import java.text.DecimalFormat;
import java.util.List;

public class SchoolSearchAdapter extends AbsAdapter {
    /**
     * The constructor stores this reference as given. getView reads it by position without a null
     * check, which is safe only because getCount reports 0 rows for a null or empty list.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;

    public SchoolSearchAdapter(Context mContext,
                               List<SchoolData.DataEntity.PageDataEntity> data) {
        super(mContext);
        mData = data;
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never called for it.
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return Api.isNullOrEmpty(mData) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself, not any field of the entry.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three views are looked up once. A reused row skips both
        // steps by reading the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listview_school_search, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty field empties its text, so a reused row keeps nothing of its earlier item.
        if (!Api.isNullOrEmpty(mData.get(position).getDriving_name()))
            holder.mTvName.setText(mData.get(position).getDriving_name());
        else
            holder.mTvName.setText("");
        if (!Api.isNullOrEmpty(mData.get(position).getAddress()))
            holder.mTvAddress.setText(mData.get(position).getAddress());
        else
            holder.mTvAddress.setText("");
        // The distance string is parsed as a float and divided by 1000. For example, "250" becomes
        // 0.25 and is shown as "0.25km", while a non-numeric value throws out of getView.
        if (!Api.isNullOrEmpty(mData.get(position).getDistance())) {
            float distance=Float.parseFloat(mData.get(position).getDistance())/1000f;
            //保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.mTvDistance.setText(distanceString + "km");
        } else {
            holder.mTvDistance.setText("");
        }

        return convertView;
    }

    /**
     * Caches the three text views of a search row so later binds skip findViewById.
     */
    class ViewHolder {
        private TextView mTvName;
        private TextView mTvDistance;
        private TextView mTvAddress;

        private void assignViews(View convertView) {
            mTvName = (TextView) convertView.findViewById(R.id.tvName);
            mTvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            mTvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        }
    }
}

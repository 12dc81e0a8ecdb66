/*
 * Binds a list of school entries to the rows of a list view. getCount and getItem treat a null or
 * empty list as zero rows. getView reuses rows through a ViewHolder kept in each row's tag, starts
 * an Ion image load, and fills in the name, a coloured comment count, a whole-number price, the
 * address and a distance in km. It also resets two training-type markers to their off state and
 * then switches on only those whose digit appears in the item's training type.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.widget.RoundedImageView;

import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;
import java.util.List;

public class SchoolFragmentTeacherAdapter extends AbsAdapter {
    /**
     * The constructor stores this reference directly, not a copy. getView indexes it without its
     * own null check and relies on getCount returning 0 when it is null or empty.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;

    public SchoolFragmentTeacherAdapter(Context mContext,
                                        List<SchoolData.DataEntity.PageDataEntity> data) {
        super(mContext);
        mData = data;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list view never asks getView for a
        // position.
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list returns null. Otherwise an index outside the list throws from
        // List.get.
        return Api.isNullOrEmpty(mData) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so the id of an item changes whenever the list order
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and runs findViewById, once. A recycled row gets the
        // same holder back from its tag, so scrolling skips the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent means the layout parameters on the XML root are not
            // resolved against the list.
            convertView = mLayoutInflater.inflate(R.layout.item_listview_school_teacher, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ion shows the placeholder while loading and also when the load fails, then centre-crops
        // the image into the rounded view.
        Ion.with(holder.mImgSchool).placeholder(R.mipmap.placeholder).
                error(R.mipmap.placeholder).centerCrop().load(mData.get(position).getImg());
        // An empty field empties its text, so a reused row keeps nothing of its earlier item.
        if (!Api.isNullOrEmpty(mData.get(position).getDriving_name()))
            holder.mTvName.setText(mData.get(position).getDriving_name());
        else
            holder.mTvName.setText("");
        // The count is wrapped in a font tag and parsed as HTML, so only the number takes the
        // colour. For example, "12" renders as 评价(12) with just 12 coloured.
        if (!Api.isNullOrEmpty(mData.get(position).getComment_num())) {
            String color="#ff33b5e5";

            String source="<font  color ="+color+">"+mData.get(position).getComment_num()+"</font>";

            holder.mTvCount.setText(Html.fromHtml("评价("+source+")"));

        } else {
            holder.mTvCount.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getTraining_price())) {
            // The price is parsed as a float and cast to int, which drops the fraction: "199.9"
            // shows as 199. A non-numeric value throws NumberFormatException out of getView.
            holder.mTvPrice.setText(String.valueOf((int)Float.parseFloat(mData.get(position).getTraining_price())));

        } else {
            holder.mTvPrice.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAddress()))
            holder.mTvAddress.setText(mData.get(position).getAddress());
        else
            holder.mTvAddress.setText("");
        if (!Api.isNullOrEmpty(mData.get(position).getDistance())) {
            // The raw value is divided by 1000 and shown with two decimals under the km label. For
            // example, "1534" becomes 1.534 and is shown as "1.53km". A non-numeric value throws
            // from Float.parseFloat.
            float distance=Float.parseFloat(mData.get(position).getDistance())/1000f;
            //保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.mTvDistance.setText(distanceString + "km");
        } else {
            holder.mTvDistance.setText("");
        }
        // Both markers go back to grey with their off icons first, so a recycled row never keeps
        // its previous item's highlight. The checks below only ever switch markers on.
        holder. tv_y.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        holder. tv_n.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        Drawable d_y = mContext.getResources().getDrawable(R.mipmap.y_off);
        // setCompoundDrawables draws using the bounds already set on the drawable, so without
        // setBounds the icon would have no size and would not appear.
        d_y.setBounds(0, 0, d_y.getMinimumWidth(), d_y.getMinimumHeight());
        holder. tv_y.setCompoundDrawables(d_y, null, null, null);
        Drawable d_n = mContext.getResources().getDrawable(R.mipmap.n_off);
        d_n.setBounds(0, 0, d_n.getMinimumWidth(), d_n.getMinimumHeight());
        holder.tv_n.setCompoundDrawables(d_n, null, null, null);
        // The match is by substring. A "2" anywhere lights tv_n and a "1" anywhere lights tv_y, so
        // a value such as "1,2" lights both and a value with neither leaves both off.
        if (!Api.isNullOrEmpty(mData.get(position).getTraining_type())) {
            if (mData.get(position).getTraining_type().contains("2")) {
                Drawable d = mContext.getResources().getDrawable(R.mipmap.n_on);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.tv_n.setCompoundDrawables(d, null, null, null);
                holder.tv_n.setTextColor(mContext.getResources().getColor(R.color.local_blue_light));
            }
            if (mData.get(position).getTraining_type().contains("1")) {
                Drawable d = mContext.getResources().getDrawable(R.mipmap.y_on);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.tv_y.setCompoundDrawables(d, null, null, null);
                holder. tv_y.setTextColor(mContext.getResources().getColor(R.color.local_blue_light));
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one row. assignViews fills them once, and the holder then travels
     * with the row as its tag.
     */
    class ViewHolder {
        private RoundedImageView mImgSchool;

        private RelativeLayout mRlLine1;
        private TextView mTvName;
        private TextView mTvCount;
        private RelativeLayout mLlLine2;
        private TextView mTvPrice;
        private ImageView mImgLocal;
        private TextView mTvAddress;
        private TextView mTvDistance;
        private TextView tv_y;
        private TextView tv_n;

        /**
         * Each cast must match the view type declared in the row layout; a mismatch throws
         * ClassCastException when the row is first created.
         */
        private void assignViews(View convertView) {
            mImgSchool = (RoundedImageView) convertView.findViewById(R.id.imgSchool);

            mRlLine1 = (RelativeLayout) convertView.findViewById(R.id.rlLine1);
            mTvName = (TextView) convertView.findViewById(R.id.tvName);
            mTvCount = (TextView) convertView.findViewById(R.id.tvCount);
            mLlLine2 = (RelativeLayout) convertView.findViewById(R.id.llLine2);
            mTvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            mImgLocal = (ImageView) convertView.findViewById(R.id.imgLocal);
            mTvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            mTvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            tv_y = (TextView) convertView.findViewById(R.id.tv_y);
            tv_n = (TextView) convertView.findViewById(R.id.tv_n);
        }
    }
}

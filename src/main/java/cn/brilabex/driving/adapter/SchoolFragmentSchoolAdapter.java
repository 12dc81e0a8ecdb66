/*
 * Binds driving-school entries to list rows, reusing each row through a ViewHolder kept in its
 * tag. For every row getView loads the school image with Ion, picks a verified or unverified
 * badge, fills the name, a half-scale star rating and a colored comment count, and tints five
 * class tags by which digits the class_type string contains. It then writes the address with a
 * fixed city-name text removed, a distance in kilometers either converted from the server's meter
 * value or computed from the static coordinates in BaiduLocationOption, and the activity text with
 * its promotion icon. mContext and mLayoutInflater come from AbsAdapter.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.widget.RoundedImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;
import java.util.List;

public class SchoolFragmentSchoolAdapter extends AbsAdapter {
    /**
     * Holds the constructor's list itself, so the caller's later edits to it show once the list
     * view refreshes.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;

    @Override
    public int getCount() {
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public SchoolData.DataEntity.PageDataEntity getItem(int position) {
        return Api.isNullOrEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SchoolFragmentSchoolAdapter(Context mContext, List<SchoolData.DataEntity.PageDataEntity> data) {
        super(mContext);
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listview_school_school, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind starts a new Ion load into the recycled image view; the placeholder shows
        // while loading and on error, and the image is center-cropped.
        Ion.with(holder.mImgSchool)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .centerCrop()
                .load(mData.get(position).getImg());

        // Only the exact string "1" counts as verified; anything else gets the unchecked badge.
        if (mData.get(position).getIs_identity().equals("1")) {
            holder.mImgV.setImageResource(R.mipmap.item_listview_school_v_checked);
        } else {
            holder.mImgV.setImageResource(R.mipmap.item_listview_school_v_unchecked);
        }

       // When the name is empty, the text view is emptied.
       if (!Api.isNullOrEmpty(mData.get(position).getDriving_name())) {
           holder.mTvName.setText(mData.get(position).getDriving_name());
       } else {
           holder.mTvName.setText("");
       }


        // average_score is parsed as a float and halved, e.g. "9" gives 4.5 stars; an empty score
        // gives 0.
        if (!Api.isNullOrEmpty(mData.get(position).getAverage_score())) {
            holder.mRbLevel.setRating(Float.parseFloat(mData.get(position).getAverage_score()) / 2f);
        } else {
            holder.mRbLevel.setRating(0f);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getComment_num())) {
            // The count is wrapped in parentheses with the number inside a font color tag, which
            // Html.fromHtml renders as colored text, e.g. "15" shows as (15) with 15 colored.
            String source = "(<font  color =#2fc1c0>" + mData.get(position).getComment_num() + "</font>)";
            holder.mTvCount.setText(Html.fromHtml(source));
        } else {
            holder.mTvCount.setText("");
        }

        holder.mTvZanCount.setText(mData.get(position).getFavor_num());

        // Each tag is colored when class_type contains its digit and grey otherwise; the test is a
        // substring match, so "1,3,5" colors tags 1, 3 and 5 and greys 2 and 4. A null entry or
        // class_type greys the tag.
        if (mData.get(position) == null || mData.get(position).getClass_type() == null
                || !mData.get(position).getClass_type().contains("1")) {
            holder.mTvBan1.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        } else {
            holder.mTvBan1.setBackgroundResource(R.mipmap.item_listview_school_lanbg);
        }
        if (mData.get(position) == null || mData.get(position).getClass_type() == null
                || !mData.get(position).getClass_type().contains("2")) {
            holder.mTvBan2.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        } else {
            holder.mTvBan2.setBackgroundResource(R.mipmap.item_listview_school_zibg);
        }
        if (mData.get(position) == null || mData.get(position).getClass_type() == null
                || !mData.get(position).getClass_type().contains("3")) {
            holder.mTvBan3.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        } else {
            holder.mTvBan3.setBackgroundResource(R.mipmap.item_listview_school_huilanbg);
        }
        if (mData.get(position) == null || mData.get(position).getClass_type() == null
                || !mData.get(position).getClass_type().contains("4")) {
            holder.mTvBan4.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        } else {
            holder.mTvBan4.setBackgroundResource(R.mipmap.item_listview_school_lvbg);
        }
        if (mData.get(position) == null || mData.get(position).getClass_type() == null
                || !mData.get(position).getClass_type().contains("5")) {
            holder.mTvBan5.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        } else {
            holder.mTvBan5.setBackgroundResource(R.mipmap.item_listview_school_chengbg);
        }

        if (mData.get(position) != null && !Api.isNullOrEmpty(mData.get(position).getAddress())) {
            // replace drops every occurrence of the fixed city-name text, not just a leading one.
            holder.mTvAddress.setText(mData.get(position).getAddress().replace("西安市", ""));
        } else {
            holder.mTvAddress.setText("");
        }
        if (mData.get(position) != null && !Api.isNullOrEmpty(mData.get(position).getDistance())) {
            // The server distance is in meters: "1500" becomes 1.5 and prints as "1.50km" through
            // the two-decimal pattern.
            float distance = (Float.parseFloat(mData.get(position).getDistance()) / 1000f);
            DecimalFormat df=new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.mTvDistance.setText(distanceString + "km");
        }else if(!TextUtils.isEmpty(mData.get(position).getLat())){
                // no distance from the server: compute it from the current location
                LatLng myLatLng = new LatLng(BaiduLocationOption.lat,BaiduLocationOption.lng);
                // lat and lng are parsed as floats, and BaiduLocationOption.lat and lng are static
                // fields, so the result uses whatever values they hold at bind time.
                // DistanceUtil.getDistance returns meters, so dividing by 1000 gives kilometers,
                // and this computed value is wrapped in square brackets, unlike the server value.
                LatLng schoolLatLng = new LatLng(Float.parseFloat(mData.get(position).getLat()),Float.parseFloat(mData.get(position).getLng()));
                double distance = DistanceUtil.getDistance(myLatLng, schoolLatLng) / 1000;
                DecimalFormat df=new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.mTvDistance.setText("[" + distanceString + "km]");
        } else {
            // With neither a server distance nor a latitude the text is cleared, so a recycled row
            // shows no stale distance.
            holder.mTvDistance.setText("");
        }

        // Without activity text the row shows a fixed placeholder message and hides the promotion
        // icon; with it, the text is shown and the icon made visible with its colored image.
        if (mData.get(position) == null || Api.isNullOrEmpty(mData.get(position).getActivity())) {
            holder.mImgYouHui.setImageResource(R.mipmap.item_listview_school_youhuihui);
            holder.mTvActivity.setText("暂无活动,更多精彩敬请期待");
            holder.mImgYouHui.setVisibility(View.GONE);
        } else {
            holder.mImgYouHui.setImageResource(R.mipmap.item_listview_school_youhuicheng);
            holder.mTvActivity.setText(mData.get(position).getActivity());
            holder.mImgYouHui.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches every child view of a row; assignViews must run on the newly inflated row before
     * getView reads any field.
     */
    class ViewHolder {
        private RoundedImageView mImgSchool;
        private RelativeLayout mRlLine1;
        private ImageView mImgV;
        private TextView mTvName;
        private TextView mTvCount;
        private RatingBar mRbLevel;
        private LinearLayout mLlLine2;
        private TextView mTvBan1;
        private TextView mTvBan2;
        private TextView mTvBan3;
        private TextView mTvBan4;
        private TextView mTvBan5;
        private TextView mTvAddress;
        private ImageView mImgLocal;
        private TextView mTvDistance;
        private ImageView mImgYouHui;
        private TextView mTvActivity;
        private TextView mTvZanCount;

        private void assignViews(View view) {
            this.mImgSchool = (RoundedImageView) view.findViewById(R.id.imgSchool);
            this.mRlLine1 = (RelativeLayout) view.findViewById(R.id.rlLine1);
            this.mImgV = (ImageView) view.findViewById(R.id.imgV);
            this.mTvName = (TextView) view.findViewById(R.id.tvName);
            this.mTvCount = (TextView) view.findViewById(R.id.tvCount);
            this.mRbLevel = (RatingBar) view.findViewById(R.id.rbLevel);
            this.mLlLine2 = (LinearLayout) view.findViewById(R.id.llLine2);
            this.mTvBan1 = (TextView) view.findViewById(R.id.tvBan1);
            this.mTvBan2 = (TextView) view.findViewById(R.id.tvBan2);
            this.mTvBan3 = (TextView) view.findViewById(R.id.tvBan3);
            this.mTvBan4 = (TextView) view.findViewById(R.id.tvBan4);
            this.mTvBan5 = (TextView) view.findViewById(R.id.tvBan5);
            this.mTvAddress = (TextView) view.findViewById(R.id.tvAddress);
            this.mImgLocal = (ImageView) view.findViewById(R.id.imgLocal);
            this.mTvDistance = (TextView) view.findViewById(R.id.tvDistance);
            this.mImgYouHui = (ImageView) view.findViewById(R.id.imgYouHui);
            this.mTvActivity = (TextView) view.findViewById(R.id.tvActivity);
            this.mTvZanCount = (TextView) view.findViewById(R.id.tv_zan_num);
        }
    }
}

/*
 * Feeds a ListView of favourite driving schools, one row per FavorData.DataEntity. getView reuses
 * rows through a ViewHolder stored as the view tag, then rewrites every shown field of the row
 * from the entry at that position. Each field is set in both branches of its check, because a
 * recycled row still carries the previous entry's image, text and backgrounds. The distance text
 * and the like area are hidden on every row in this list.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.FavorData;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.widget.RoundedImageView;

import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * 我的收藏
 */
public class FavorAdapter extends AbsAdapter {
    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<FavorData.DataEntity> mData;

    public FavorAdapter(Context mContext, List<FavorData.DataEntity> mData) {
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
        ViewHolder vh = null;
        // A row is inflated only when the list offers no recycled view, so the holder lookups run
        // once per inflated row instead of on every bind.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listview_school_school, null);
            vh.assignViews(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Ion loads the school image into the rounded view, showing the placeholder while loading
        // and again if loading fails.
        Ion.with(vh.mImgSchool)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .centerCrop()
                .load(mData.get(position).getImg());

        // An is_identity of exactly "1" gets the checked badge, and any other text gets the
        // unchecked one.
        if (mData.get(position).getIs_identity().equals("1")) {
            vh.mImgV.setImageResource(R.mipmap.item_listview_school_v_checked);
        } else {
            vh.mImgV.setImageResource(R.mipmap.item_listview_school_v_unchecked);
        }
        // Empty or null names, comment counts and addresses are written as empty text rather than
        // skipped, which clears the recycled row.
        if (!Api.isNullOrEmpty(mData.get(position).getDriving_name())) {
            vh.mTvName.setText(mData.get(position).getDriving_name());
        } else {
            vh.mTvName.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAverage_score())) {
            // Scores are halved for the rating bar, so an average_score of "8" gives 4.0 and "7"
            // gives 3.5.
            vh.mRbLevel.setRating(Float.parseFloat(mData.get(position).getAverage_score()) / 2);
        } else {
            vh.mRbLevel.setRating(0);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getComment_num())) {
            // The comment count is wrapped in parentheses, so "15" shows as (15).
            vh.mTvCount.setText("(" + mData.get(position).getComment_num() + ")");
        } else {
            vh.mTvCount.setText("");
        }
        // Each of the five class badges tests class_type for one digit with contains, so a
        // class_type of "1,3" colours tvBan1 and tvBan3 and leaves the other three on the grey
        // background.
        if (mData.get(position).getClass_type().contains("1")) {
            vh.mTvBan1.setBackgroundResource(R.mipmap.item_listview_school_lanbg);
        } else {
            vh.mTvBan1.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        }
        if (mData.get(position).getClass_type().contains("2")) {
            vh.mTvBan2.setBackgroundResource(R.mipmap.item_listview_school_zibg);
        } else {
            vh.mTvBan2.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        }
        if (mData.get(position).getClass_type().contains("3")) {
            vh.mTvBan3.setBackgroundResource(R.mipmap.item_listview_school_huilanbg);
        } else {
            vh.mTvBan3.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        }
        if (mData.get(position).getClass_type().contains("4")) {
            vh.mTvBan4.setBackgroundResource(R.mipmap.item_listview_school_lvbg);
        } else {
            vh.mTvBan4.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        }
        if (mData.get(position).getClass_type().contains("5")) {
            vh.mTvBan5.setBackgroundResource(R.mipmap.item_listview_school_chengbg);
        } else {
            vh.mTvBan5.setBackgroundResource(R.mipmap.item_listview_school_huibg);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAddress())) {
            vh.mTvAddress.setText(mData.get(position).getAddress());
        } else {
            vh.mTvAddress.setText("");
        }
        vh.mTvDistance.setVisibility(View.GONE);
        // With no activity text, the grey offer icon and a fixed no-offer message are used
        // instead, so a recycled row cannot show another school's offer.
        if (!Api.isNullOrEmpty(mData.get(position).getActivity())) {
            vh.mImgYouHui.setImageResource(R.mipmap.item_listview_school_youhuicheng);
            vh.mTvActivity.setText(mData.get(position).getActivity());
        } else {
            vh.mImgYouHui.setImageResource(R.mipmap.item_listview_school_youhuihui);
            vh.mTvActivity.setText("该驾校暂无任何优惠活动");
        }
        vh.mLLzan.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once in assignViews right after inflation and then
     * reused through the view tag.
     */
    class ViewHolder {
        //头像
        private RoundedImageView mImgSchool;
        //认证标识、名称、评分
        private RelativeLayout mRlLine1;
        private ImageView mImgV;
        private TextView mTvName;
        private TextView mTvCount;
        private RatingBar mRbLevel;
        //班型信息
        private LinearLayout mLlLine2;
        private TextView mTvBan1;
        private TextView mTvBan2;
        private TextView mTvBan3;
        private TextView mTvBan4;
        private TextView mTvBan5;
        //地点
        private TextView mTvAddress;
        //距离
        private ImageView mImgLocal;
        private TextView mTvDistance;
        //优惠活动
        private ImageView mImgYouHui;
        private TextView mTvActivity;
        //点赞
        private LinearLayout mLLzan;

        private void assignViews(View view) {
            mImgSchool = (RoundedImageView) view.findViewById(R.id.imgSchool);
            mRlLine1 = (RelativeLayout) view.findViewById(R.id.rlLine1);
            mImgV = (ImageView) view.findViewById(R.id.imgV);
            mTvName = (TextView) view.findViewById(R.id.tvName);
            mTvCount = (TextView) view.findViewById(R.id.tvCount);
            mRbLevel = (RatingBar) view.findViewById(R.id.rbLevel);
            mLlLine2 = (LinearLayout) view.findViewById(R.id.llLine2);
            mTvBan1 = (TextView) view.findViewById(R.id.tvBan1);
            mTvBan2 = (TextView) view.findViewById(R.id.tvBan2);
            mTvBan3 = (TextView) view.findViewById(R.id.tvBan3);
            mTvBan4 = (TextView) view.findViewById(R.id.tvBan4);
            mTvBan5 = (TextView) view.findViewById(R.id.tvBan5);
            mTvAddress = (TextView) view.findViewById(R.id.tvAddress);
            mImgLocal = (ImageView) view.findViewById(R.id.imgLocal);
            mTvDistance = (TextView) view.findViewById(R.id.tvDistance);
            mImgYouHui = (ImageView) view.findViewById(R.id.imgYouHui);
            mTvActivity = (TextView) view.findViewById(R.id.tvActivity);
            mLLzan = (LinearLayout) view.findViewById(R.id.ll_zan);
        }
    }
}

/*
 * Binds a list of comment entries to list rows, reusing each inflated row through a ViewHolder
 * kept in its tag. getView fills the reviewer name, a day-precision date from a seconds timestamp,
 * the text, a star rating at half the score, the training-type label, the favor count, and either
 * one Ion-loaded image or a grid of several. Tapping the like area calls
 * PingLunActivity.addDianzan with the row position and comment id, but only when the context
 * passed to AbsAdapter is that activity.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.PingLunActivity;
import cn.brilabex.driving.bean.PingLunData;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.widget.FixedGridView;
import cn.brilabex.driving.widget.RoundedImageView;

import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PingLunAdapter extends AbsAdapter {
    /**
     * Holds the constructor's list itself, so the caller's later edits to it show once the list
     * view refreshes.
     */
    private List<PingLunData.DataEntity.PageDataEntity> mData;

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

    public PingLunAdapter(Context mContext, List<PingLunData.DataEntity.PageDataEntity> data) {
        super(mContext);
        mData = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated only when the list view offers no recycled one, and the holder
            // then caches its children so later binds skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.item_listview_pinglun, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The score is trimmed, parsed as a float and halved for the rating bar, e.g. "7"
            // gives 3.5 stars; an empty score gives 0, and a score that doesn't parse is caught
            // and logged, leaving the bar untouched.
            if (!Api.isNullOrEmpty(mData.get(position).getScore())&&!TextUtils.isEmpty(mData.get(position).getScore())) {
                holder.mRbLevel.setRating(Float.parseFloat(mData.get(position).getScore().trim()) / 2f);
            } else {
                holder.mRbLevel.setRating(0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both image views are hidden first because the row may be recycled from an entry that had
        // images; null or no images keeps both hidden.
        holder.mIvPic.setVisibility(View.GONE);
        holder.imagesGrid.setVisibility(View.GONE);
        // Two or more images go into the grid through a fresh ImagesAdapter; exactly one is loaded
        // by Ion into the single view, with the placeholder shown while loading and on error.
        if (mData.get(position).getImgs()!=null&&mData.get(position).getImgs().size()>1){
            holder.mIvPic.setVisibility(View.GONE);
            holder.imagesGrid.setVisibility(View.VISIBLE);
            ImagesAdapter imagesAdapter = new ImagesAdapter(mContext,mData.get(position).getImgs());
            holder.imagesGrid.setAdapter(imagesAdapter);
        }else if (mData.get(position).getImgs()!=null&&mData.get(position).getImgs().size()==1){
            Ion.with(holder.mIvPic)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .centerCrop()
                    .load(mData.get(position).getImgs().get(0).getImage_path());
                    holder.mIvPic.setVisibility(View.VISIBLE);
        }

        holder.mTvName.setText(mData.get(position).getUser_name());
        // create_time is a string of seconds since the epoch, and Long.parseLong needs it to be
        // all digits.
        holder.mTvTime.setText(longToDate(Long.parseLong(mData.get(position).getCreate_time())));
        holder.mTvContent.setText(mData.get(position).getContent());

        // Only "0" and "1" set the label; any other value leaves whatever text the recycled row
        // last had.
        if (mData.get(position).getIs_training().equals("0")) {
            holder.mTvType.setText("报考类型:c1");
        } else if (mData.get(position).getIs_training().equals("1")) {
            holder.mTvType.setText("报考类型:陪练");
        }

        // The listener is replaced on each bind and captures this call's final position, so a
        // recycled row reports its current entry.
        holder.ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof PingLunActivity) {
                    ((PingLunActivity) mContext).addDianzan(position, mData.get(position).getComment_id());
                }
            }
        });
        // Shown in parentheses, e.g. 12 becomes "(12)".
        holder.mTvDianzan.setText("("+mData.get(position).getFavor_num()+")");
        return convertView;
    }
    // time is in seconds
    public static String longToDate(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date dt=new Date(time*1000);
        return sdf.format(dt);
    }
    /**
     * assignViews must run once on the freshly inflated row before any field is read.
     */
    class ViewHolder {
        private RoundedImageView mImgHead;
        private TextView mTvName;
        private TextView mTvTime;

        private RatingBar mRbLevel;

        private TextView mTvType;
        private TextView mTvContent;

        private TextView mTvDianzan;

        private ImageView mIvPic;
        private LinearLayout ll_dianzan;
        private FixedGridView imagesGrid;

        private void assignViews(View view) {
            imagesGrid = (FixedGridView) view.findViewById(R.id.grid_info_image);
            this.mIvPic = (ImageView) view.findViewById(R.id.imageview_pic);
            this.mImgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
            this.mTvName = (TextView) view.findViewById(R.id.tvName);
            this.mTvTime = (TextView) view.findViewById(R.id.tvTime);
            this.mRbLevel = (RatingBar) view.findViewById(R.id.rbLevel);
            this.mTvContent = (TextView) view.findViewById(R.id.tvContent);
            this.mTvType = (TextView) view.findViewById(R.id.tvType);
            this.mTvDianzan = (TextView) view.findViewById(R.id.tv_dianzan);

            this.ll_dianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
        }
    }
}

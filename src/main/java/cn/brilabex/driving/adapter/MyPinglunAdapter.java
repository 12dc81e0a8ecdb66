/*
 * Lists the user's own comments on driving schools, one row per PinglunEntityBean, and opens the
 * editing screen when a row is tapped. getView reuses rows through a ViewHolder tag and picks how
 * to show pictures by image count: a grid for several images, a single Ion-loaded picture for one,
 * and nothing otherwise. The row click checks the entry's is_edited flag and the stored driving
 * data before passing the entry on as JSON.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.EditCommentActivity;
import cn.brilabex.driving.bean.PinglunEntityBean;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.FixedGridView;

import com.alibaba.fastjson.JSON;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPinglunAdapter extends AbsAdapter {
    private List<PinglunEntityBean> mData;

    public MyPinglunAdapter(Context mContext, List<PinglunEntityBean> mData) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listview_my_pinglun, null);
            vh.assignViews(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both picture views are hidden first, so a recycled row never keeps the previous entry's
        // pictures; the branches below show only what this entry needs.
        vh.mIvPic.setVisibility(View.GONE);
        vh.imagesGrid.setVisibility(View.GONE);
        final PinglunEntityBean entity = mData.get(position);
        if (entity.getImgs() != null && entity.getImgs().size() > 1) {
            vh.mIvPic.setVisibility(View.GONE);
            vh.imagesGrid.setVisibility(View.VISIBLE);
            // A new ImagesAdapter is created for the grid on every bind.
            ImagesAdapter imagesAdapter = new ImagesAdapter(mContext, entity.getImgs());
            vh.imagesGrid.setAdapter(imagesAdapter);
        }
        else if (entity.getImgs() != null && entity.getImgs().size() == 1) {
            Ion.with(vh.mIvPic)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .centerCrop()
                    .load(entity.getImgs().get(0).getImage_path());
            vh.mIvPic.setVisibility(View.VISIBLE);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getScore())) {
            // The score is halved for the rating bar, so "9" is shown as 4.5.
            vh.mRbLevel.setRating(Float.parseFloat(mData.get(position).getScore()) / 2);
        } else {
            vh.mRbLevel.setRating(0);
        }
        vh.mTvName.setText(mData.get(position).getDriving_name());
        vh.mTvContent.setText(mData.get(position).getContent());
        // create_time must be a whole number of seconds; an empty or non-numeric value makes
        // Long.parseLong throw.
        vh.mTvTime.setText(longToDate(Long.parseLong(mData.get(position).getCreate_time())));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinglunEntityBean bean = mData.get(position);
                // Only an is_edited of "1" opens the editor, and only when driving data is stored
                // for the user; without that data the tap does nothing, and any other is_edited
                // value shows the already-edited message.
                if (bean.getIs_edited().equals("1")) {
                    if (UserUtil.with(mContext).getDrivingData() != null) {
                        Intent intent = new Intent(mContext, EditCommentActivity.class);
                        // The whole entry goes to EditCommentActivity as JSON under the
                        // pinglunbean extra.
                        intent.putExtra("pinglunbean", JSON.toJSONString(bean));
                        mContext.startActivity(intent);
                    }
                } else {
                    Api.toastMsg(mContext, "您已经修改过一次了不能在修改了");
                }
            }
        });
        return convertView;
    }


    /**
     * Formats a time given in seconds as year-month-day hours:minutes in the default time zone.
     * The value is multiplied by 1000 because Date takes milliseconds, so 60 becomes 60000 ms.
     */
    public static String longToDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(time * 1000);
        return formatter.format(dt);
    }

    /**
     * Holds one row's child views, looked up once after inflation.
     */
    class ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private RatingBar mRbLevel;
        private TextView mTvContent;
        private ImageView mIvPic;
        private FixedGridView imagesGrid;

        private void assignViews(View view) {
            mIvPic = (ImageView) view.findViewById(R.id.imageview_pic);
            mTvName = (TextView) view.findViewById(R.id.tvName);
            mTvTime = (TextView) view.findViewById(R.id.tvTime);
            mRbLevel = (RatingBar) view.findViewById(R.id.rbLevel);
            mTvContent = (TextView) view.findViewById(R.id.tvContent);
            imagesGrid = (FixedGridView) view.findViewById(R.id.grid_info_image);
        }
    }
}

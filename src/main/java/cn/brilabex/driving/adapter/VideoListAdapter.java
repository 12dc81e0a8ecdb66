/*
 * Feeds a list view from one of two video lists, chosen once by the type passed to the
 * constructor. Type 2 uses the second list and shows only a title and description. Any other type
 * uses the third list and also sets a head image found by name among the drawables. getCount,
 * getItem and getView all branch on the same type, so only the chosen list ever backs the rows.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.VideoData;
import cn.brilabex.driving.util.Api;

import java.util.List;

public class VideoListAdapter extends AbsAdapter {
    private List<VideoData.DataEntity.SubjectSecondEntity> mDataSecond;
    private List<VideoData.DataEntity.SubjectThirdEntity> mDataThird;
    /**
     * The initial 2 is always replaced by the constructor argument, so the type of each instance
     * is whatever the caller passed.
     */
    private int mType = 2;

    public VideoListAdapter(Context mContext,
                            List<VideoData.DataEntity.SubjectSecondEntity> dataSecond,
                            List<VideoData.DataEntity.SubjectThirdEntity> dataThird, int type) {
        super(mContext);
        mDataSecond = dataSecond;
        mDataThird = dataThird;
        mType = type;
    }


    @Override
    public int getCount() {
        // Any type other than 2 selects the third list. A null or empty selected list gives zero
        // rows.
        if (mType == 2) {
            return Api.isNullOrEmpty(mDataSecond) ? 0 : mDataSecond.size();
        } else {
            return Api.isNullOrEmpty(mDataThird) ? 0 : mDataThird.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // The list used here is chosen by the same type test as getCount, so positions line up
        // with the row count.
        if (mType == 2) {
            return Api.isNullOrEmpty(mDataSecond) ? null : mDataSecond.get(i);
        } else {
            return Api.isNullOrEmpty(mDataThird) ? null : mDataThird.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listview_video, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type 2 rows never touch imgHead, so that image stays as the layout or an earlier bind
        // left it.
        if (mType == 2) {
            holder.tvName.setText(mDataSecond.get(position).getTitle());
            holder.tvDescription.setText(mDataSecond.get(position).getDescription());
        } else {
            Resources res = mContext.getResources();
            // Positions count from 0 and names count from 1, so position 0 looks up "image_1" and
            // position 4 looks up "image_5". getIdentifier returns 0 when no drawable of that name
            // exists in that package.
            String name = "image_" + (position + 1);
            int resID = res.getIdentifier(name, "drawable", "cn.brilabex.driving");
            System.out.print(name);
            System.out.print(resID);
            holder.tvDescription.setText(mDataThird.get(position).getDescription());
            holder.imgHead.setImageResource(resID);
            holder.tvName.setText(mDataThird.get(position).getTitle());
        }
        return convertView;
    }

    /**
     * Caches the image and two text views of one video row.
     */
    class ViewHolder {

        private ImageView imgHead;
        private TextView tvName;
        private TextView tvDescription;

        private void assignViews(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
        }
    }
}

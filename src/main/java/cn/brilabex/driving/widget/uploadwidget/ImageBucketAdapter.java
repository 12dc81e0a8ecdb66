/*
 * Lists the album buckets built by AlbumHelper, each row showing the newest image as cover, the
 * album name and its picture count. Rows reuse inflated views through a ViewHolder stored as the
 * view's tag, and covers load asynchronously through Ion from a file URI.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.util.Api;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.List;

/**
 * Description:相册列表
 */
public class ImageBucketAdapter extends AbsAdapter {
    private List<ImageBucket> mData;

    public ImageBucketAdapter(Context context, List<ImageBucket> data) {
        super(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root layout params of the row layout.
            convertView = mLayoutInflater.inflate(R.layout.item_image_bucket, null);
            holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBucket bucket = mData.get(position);
        holder.tvName.setText(bucket.bucketName);
        // The count is shown with the suffix 张, e.g. "12张".
        holder.tvCount.setText(bucket.count + "张");
        if (!Api.isNullOrEmpty(bucket.imageList)) {
            // The first item is the newest given AlbumHelper's sort; the placeholder shows while
            // loading and on failure.
            Ion.with(holder.imgCover)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .load(Uri.fromFile(new File(bucket.imageList.get(0).imagePath)).toString());
        } else {
            // An empty bucket resets the cover, since a recycled row may still show another
            // album's image.
            holder.imgCover.setImageResource(R.mipmap.placeholder);
        }
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView imgCover;
        TextView tvName;
        TextView tvCount;
    }
}

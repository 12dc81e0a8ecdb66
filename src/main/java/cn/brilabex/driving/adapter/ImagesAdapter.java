/*
 * Grid adapter for review images. Each cell loads the image_path of an Images entry into its
 * ImageView through Ion.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.Images;
import cn.brilabex.driving.util.Api;

import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * 评论图片九宫格
 */
public class ImagesAdapter extends AbsAdapter {
    private List<Images> mData;

    public ImagesAdapter(Context mContext, List<Images> mData) {
        super(mContext);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never asked for a position in a missing
        // list.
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
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_images, null);
        }
        ImageView imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
        // The same placeholder is used while loading and on error, so a missing or failing path
        // still fills the cell instead of leaving it blank.
        Ion.with(imgPic)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .load(mData.get(position).getImage_path());
        return convertView;
    }
}

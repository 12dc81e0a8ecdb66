/*
 * Pages through a list of ImageData for full-size viewing, inflating one page per position on
 * demand and loading its image path with Ion. The inflated page view is added to the container and
 * is also returned as the page key. That is why isViewFromObject compares the view with the key,
 * and why destroyItem removes the key itself.
 */
package cn.brilabex.driving.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.ImageData;
import cn.brilabex.driving.util.Api;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * 查看大图的列表页
 */
public class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ImageData> mData;
    private Context mContext;

    public ImagePagerAdapter(Context ctx, List<ImageData> data) {
        mContext = ctx;
        mData = data;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The page is inflated without attaching, because it is added to the container explicitly
        // below.
        View convertView = mLayoutInflater.inflate(R.layout.item_pager_image, view, false);
        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageCenter);
        Ion.with(imageView)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .load(mData.get(position).getPath()).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception e, ImageView result) {
                // Ion calls back on both success and failure, so the spinner is hidden either way;
                // on failure the error placeholder is left showing.
                progressBar.setVisibility(View.GONE);
            }
        });
        view.addView(convertView, 0);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}

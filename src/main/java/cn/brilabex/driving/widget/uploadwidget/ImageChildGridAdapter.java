/*
 * Shows one album's images in a grid and lets the user tick them, keeping the ticked paths in map
 * and their number in selectTotal. Ticks are stored on the ImageItem objects, so they survive view
 * recycling. A new tick is refused once the paths already in Bimp.drr plus this adapter's picks
 * reach ImageBucketActivity.MAXPIC, and message 0 then goes to the handler given at construction.
 * After every accepted change TextCallback.onListen receives the new count.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.util.Api;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:相册内图片，点选后路径记入 map
 */
public class ImageChildGridAdapter extends AbsAdapter {
    private List<ImageItem> mData;
    private Handler mHandler;
    private TextCallback mTextCallback;
    /**
     * Counts the picks made through this adapter, in step with map's size.
     */
    private int selectTotal = 0;
    /**
     * Key and value are both the image path; the LinkedHashMap keeps the order in which the images
     * were ticked.
     */
    public Map<String, String> map = new LinkedHashMap<String, String>();

    public interface TextCallback {
        void onListen(int count);
    }

    public ImageChildGridAdapter(Context context, List<ImageItem> data, Handler handler) {
        super(context);
        mData = data;
        mHandler = handler;
    }

    public void setTextCallback(TextCallback listener) {
        mTextCallback = listener;
    }

    @Override
    public int getCount() {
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_image_child, null);
            holder.imgImage = (ImageView) convertView.findViewById(R.id.imgImage);
            holder.imgSelected = (ImageView) convertView.findViewById(R.id.imgSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = mData.get(position);
        Ion.with(holder.imgImage)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .load(Uri.fromFile(new File(item.imagePath)).toString());
        // The tick mark is set from the item on every bind, since a recycled view may still show
        // another image's state.
        holder.imgSelected.setImageResource(item.isSelected ? R.mipmap.icon_checkbox_checked : R.mipmap.icon_checkbox_normal);
        // A new listener is set on each bind so it captures this row's item and holder.
        holder.imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected) {
                    item.isSelected = false;
                    selectTotal--;
                    map.remove(item.imagePath);
                } else if (Bimp.drr.size() + selectTotal < ImageBucketActivity.MAXPIC) {
                    item.isSelected = true;
                    selectTotal++;
                    map.put(item.imagePath, item.imagePath);
                } else {
                    // At the limit nothing changes and onListen is not called; message 0 to the
                    // handler is the only signal.
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                // Updates this cell's view directly instead of calling notifyDataSetChanged, so
                // the rest of the grid is not rebound.
                holder.imgSelected.setImageResource(item.isSelected ? R.mipmap.icon_checkbox_checked : R.mipmap.icon_checkbox_normal);
                if (mTextCallback != null) {
                    mTextCallback.onListen(selectTotal);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imgImage;
        ImageView imgSelected;
    }
}

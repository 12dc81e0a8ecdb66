/*
 * Reads every image in the external media store and groups the images by album bucket. getHelper
 * lazily makes one shared instance, and init must give it a ContentResolver before
 * getImagesBucketList is called. Each call queries afresh and returns new bucket and item objects,
 * newest modified first.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:从媒体库读取图片，按相册分组
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver mResolver;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * 每次都重新查询媒体库，refresh 不影响结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        // The columns are read below by index, so this order (id, path, bucket id, bucket name)
        // must match those indexes.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The query can return null, and then the list is empty.
        if (cur != null) {
            while (cur.moveToNext()) {
                // Buckets keyed by id in a LinkedHashMap keep the order of their first, newest
                // image, so the album changed most recently comes first.
                String bucketId = cur.getString(2);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cur.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cur.getString(0);
                item.imagePath = cur.getString(1);
                bucket.imageList.add(item);
                // count is raised with each added item, so it equals imageList's size.
                bucket.count++;
            }
            cur.close();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }
}

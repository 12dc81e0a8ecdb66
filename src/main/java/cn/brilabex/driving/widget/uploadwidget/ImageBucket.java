/*
 * Plain holder for one album: its name, image count and images.
 */
package cn.brilabex.driving.widget.uploadwidget;

import java.util.List;

/**
 * Description:图片集对象
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

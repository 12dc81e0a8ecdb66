/*
 * Serializable record of one image: its id, thumbnail path, original path and selection flag.
 * Being Serializable lets lists of these travel as Intent extras.
 */
package cn.brilabex.driving.widget.uploadwidget;

import java.io.Serializable;

/**
 * Description:图片对象
 */

public class ImageItem implements Serializable {
    public boolean isSelected = false;
    //图片id
    public String imageId;
    //图片缩略路径
    public String thumbnailPath;
    //图片原路径
    public String imagePath;
}

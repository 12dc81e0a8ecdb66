/*
 * Shows the device's image albums in a grid. Tapping an album passes that album's image list to
 * ImageChildGridActivity and closes this screen. onCreate initialises AlbumHelper before initData,
 * because initData queries it. initData also needs the views that initView has already found. A
 * placeholder bitmap is decoded into the public static bimap field.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.brilabex.driving.R;

import java.io.Serializable;
import java.util.List;

/**
 * Description:选择相册
 */
public class ImageBucketActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private AlbumHelper mAlbumHelper;
    private List<ImageBucket> mImageBucketList;
    //最多选择图片的个数
    public static int MAXPIC = 3;
    public static Bitmap bimap;

    private ImageButton mIbtnBack;
    private GridView mGridView;
    private ImageBucketAdapter mAdapter;

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucket);
        // The shared helper is initialised with the application context, so it does not hold on to
        // this activity.
        mAlbumHelper = AlbumHelper.getHelper();
        mAlbumHelper.init(getApplicationContext());
        initView();
        initData();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mGridView = (GridView) findViewById(R.id.gridView);
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The bucket list is fetched once here, and onItemClick later indexes into it by grid
        // position.
        mImageBucketList = mAlbumHelper.getImagesBucketList(false);
        mIbtnBack.setOnClickListener(this);
        mAdapter = new ImageBucketAdapter(this, mImageBucketList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.placeholder);

    }

    @Override
    public void onClick(View v) {
        //后退按钮操作
        if (v.getId() == mIbtnBack.getId()) {
            finish();
        }
    }

    /**
     * 选中相册
     *
     * @param parent   相册父view
     * @param view     当前点击view
     * @param position 选中位置
     * @param id       选中id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageChildGridActivity.class);
        // The cast needs the bucket's list object itself to be Serializable, or a
        // ClassCastException is thrown. Its ImageItem elements are Serializable.
        intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) mImageBucketList.get(position).imageList);
        startActivity(intent);
        // Finishing removes the album grid from the back stack, so going back from the image grid
        // skips it.
        finish();
    }

}

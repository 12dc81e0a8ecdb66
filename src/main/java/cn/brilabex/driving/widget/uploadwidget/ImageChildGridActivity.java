/*
 * Lets the user tick images from one album, shows how many more may be picked, and on Finish
 * appends the ticked values to Bimp.drr up to ImageBucketActivity.MAXPIC. The image list arrives
 * as an Intent extra. ImageChildGridAdapter holds the ticked values in its map. It reports the
 * ticked count through TextCallback and can send message 0 through mHandler. Back discards the
 * current picks. Finish copies them into the shared Bimp.drr list, which other screens read.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilabex.driving.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:选择图片
 */
public class ImageChildGridActivity extends Activity implements View.OnClickListener {

    private AlbumHelper mAlbumHelper;
    private List<ImageItem> mData;
    private Button mBtnFinish;
    private ImageChildGridAdapter mAdapter;
    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private GridView mGridView;
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * A Handler built without a Looper binds to the thread constructing the activity, which is the
     * main thread, so the toast runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 0 shows a toast naming the maximum number of images.
                case 0:
                    Toast.makeText(ImageChildGridActivity.this, "最多选择" + ImageBucketActivity.MAXPIC + "张图片", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucketchild);
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBtnFinish = (Button) findViewById(R.id.btnFinish);
        mIbtnBack = (ImageButton)findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mGridView = (GridView) findViewById(R.id.gridView);
    }

    /**
     * 获取数据
     */
    private void initData() {
        mBtnFinish.setOnClickListener(this);
        mIbtnBack.setOnClickListener(this);
        mAlbumHelper = AlbumHelper.getHelper();
        mAlbumHelper.init(getApplicationContext());
        // Remaining slots are MAXPIC minus the paths already in Bimp.drr. For example, with MAXPIC
        // 3 and one image already picked, the title shows 2.
        mTvTitle.setText("还可选择:" + (ImageBucketActivity.MAXPIC - Bimp.drr.size()) + "张");
        // This key matches ImageBucketActivity.EXTRA_IMAGE_LIST ("imagelist"), which is how the
        // list gets here. The cast is unchecked.
        mData = (List<ImageItem>) getIntent().getSerializableExtra(ImageChildGridActivity.EXTRA_IMAGE_LIST);
        mAdapter = new ImageChildGridAdapter(ImageChildGridActivity.this, mData, mHandler);

        // A transparent selector keeps the grid's default press highlight from covering the
        // thumbnails.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mAdapter.setTextCallback(new ImageChildGridAdapter.TextCallback() {
            public void onListen(int count) {
                // The count from the adapter is also subtracted. For example, MAXPIC 3, one image
                // in drr and one ticked here gives 1.
                mTvTitle.setText("还可选择:" + (ImageBucketActivity.MAXPIC - Bimp.drr.size() - count) + "张");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws all cells after a tap so their state matches the adapter's data.
                mAdapter.notifyDataSetChanged();
            }

        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIbtnBack.getId()) {
            finish();
        } else if (v.getId() == mBtnFinish.getId()) {
            ArrayList<String> list = new ArrayList<>();
            // Values are copied in the map's iteration order, which decides which picks survive
            // the cap below.
            Iterator<String> it = mAdapter.map.values().iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }

            for (int i = 0; i < list.size(); i++) {
                // The size is rechecked on every add, so this loop never pushes drr past MAXPIC.
                // For example, with two images in drr and three ticked, only the first copied
                // value is added, and the rest are dropped without notice.
                if (Bimp.drr.size() < ImageBucketActivity.MAXPIC) {
                    Bimp.drr.add(list.get(i));
                }
            }
            finish();
        }
    }


}

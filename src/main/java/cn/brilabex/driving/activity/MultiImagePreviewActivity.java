/*
 * Shows a swipeable series of zoomable images, built from the paths in the launching intent and
 * loaded over the network through Ion, with a "current/total" title. When started for choosing
 * images, a delete button removes the current page's path from the adapter's list and records it.
 * Leaving the screen then returns the recorded paths as the result. The adapter stores each page's
 * GestureImageView in the static mImageViews array, and the pager holds that same array, so both
 * see pages as they are built.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.widget.gestureimage.GestureImageView;
import cn.brilabex.driving.widget.gestureimage.MyViewPager;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class MultiImagePreviewActivity extends AbsActivity {
	/**
	 * Values for the "from" extra. Choose mode allows deletion and returns a result; preview mode
	 * only views. A missing extra counts as preview.
	 */
	public static final int TYPE_FROM_CHOOSE_IMAGE = 101;
	public static final int TYPE_FROM_PREVIEW_IMAGE = 102;

	private MyViewPager mImagePager;
	private TextView mTitle;

	/**
	 * Indexed by page position and given one slot per initial path. Slots are filled as
	 * instantiateItem builds pages, so slots for pages not yet built stay null.
	 */
	public static GestureImageView[] mImageViews;
	private int mFrom;
	private MultiImagePreviewPagerAdapter mImagePreviewAdapter;
	private static ArrayList<String> mInitialImageFilePathList;
	private int mInitialImagePosition;
	/**
	 * Created only in choose mode; in preview mode it stays null and the delete button that writes
	 * to it is hidden.
	 */
	private ArrayList<String> mImageFilePathDeleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_preview);
		getIntentValues();
		initViews();
	}

	private void getIntentValues() {
		Intent data = this.getIntent();
		if (data != null) {
			mFrom = data.getIntExtra("from", TYPE_FROM_PREVIEW_IMAGE);
			mInitialImagePosition = data.getIntExtra("current_image_position", 0);
			mInitialImageFilePathList = data.getStringArrayListExtra("image_file_path_list");
			if (mFrom == TYPE_FROM_CHOOSE_IMAGE) {
				mImageFilePathDeleted = new ArrayList<String>();
			}
		}
	}

	@Override
	protected void initView() {
		findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(); // hands back the deleted paths, as the back key does
			}
		});
	}

	@Override
	protected void bindData() {

	}

	@Override
	public void onEventMainThread(Object evt) {

	}

	private void initActionBar() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		ImageView rightView = (ImageView) findViewById(R.id.iv_right_view);
		rightView.setBackgroundResource(R.mipmap.icon_delete);
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing shifts every later path down one index. notifyDataSetChanged then lets
				// getItemPosition rebuild the pages whose position now holds a different path.
				String deleteFilePath = mImagePreviewAdapter.remove(mImagePager.getCurrentItem());
				mImageFilePathDeleted.add(deleteFilePath);
				updateTitle();
				// Deleting the last image leaves nothing to show, so the screen closes and hands
				// back the deleted list at once.
				if (mImagePreviewAdapter.getCount() == 0) {
					back();
				}
			}
		});
		if (mFrom == TYPE_FROM_PREVIEW_IMAGE) {
			rightView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		initActionBar();

		mImagePager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int scrollState) {

			}
		});

		mImagePreviewAdapter = new MultiImagePreviewPagerAdapter(this, mInitialImageFilePathList);
		mImagePager.setAdapter(mImagePreviewAdapter);
		mImagePager.setCurrentItem(mInitialImagePosition);

		// Keeps one page on each side of the current one, so at most three pages are attached at a
		// time.
		mImagePager.setOffscreenPageLimit(1);

		mImagePager.setEnabled(false);
		mImagePager.setGestureImages(mImageViews);
		updateTitle();
	}

	/**
	 * 更新标题文字
	 */
	private void updateTitle() {
		// Positions start at zero, so the first of three images reads "1/3". After a deletion the
		// count drops while the index may stay the same.
		mTitle.setText((mImagePager.getCurrentItem() + 1) + "/" + mImagePreviewAdapter.getCount());
	}

	/**
	 * 返回
	 */
	private void back() {
		// Only choose mode sets a result; in preview mode the caller receives RESULT_CANCELED.
		if (mFrom == TYPE_FROM_CHOOSE_IMAGE) {
			// 回传已删除的图片路径
			Intent data = new Intent();
			data.putStringArrayListExtra("image_file_path_deleted", mImageFilePathDeleted);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageViews = null; // its pages would keep this closed screen in memory
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}

		return super.onKeyDown(keyCode, event);
	}

	private static class MultiImagePreviewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private ArrayList<String> imageFilePathList;

		public MultiImagePreviewPagerAdapter(Context context, ArrayList<String> initialImageFilePathList) {
			inflater = LayoutInflater.from(context);
			// Sized from the static initial list, which is the list passed in here, so every page
			// index fits. Removals shrink the list but never this array.
			mImageViews = new GestureImageView[mInitialImageFilePathList.size()];
			this.imageFilePathList = initialImageFilePathList;
		}

		/**
		 * 删除对象
		 */
		public String remove(int position) {
			String removeImagePath = imageFilePathList.remove(position);
			notifyDataSetChanged();
			return removeImagePath;
		}

		public String getItemAtPosition(int position) {
			return imageFilePathList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			if (object != null) {
				View v = (View) object;
				if (v.getTag() != null) {
					TagObject tag = (TagObject) v.getTag();
					// A page is kept only if its recorded position is still in range and holds the
					// same path. Example: with [a,b,c], removing index 1 leaves [a,c]. Page a
					// still matches. Page b's slot now holds c, and page c's position 2 is out of
					// range, so both get POSITION_NONE and are rebuilt.
					if (tag.position < imageFilePathList.size() && tag.filePath.equals(imageFilePathList.get(tag.position))) {
						return POSITION_UNCHANGED;
					}
				}
			}
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return (imageFilePathList != null) ? imageFilePathList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page view itself is returned as the key object, which is why isViewFromObject
			// compares by identity.
			View pageView = inflater.inflate(R.layout.web_image_item, null);
			GestureImageView image = (GestureImageView) pageView.findViewById(R.id.image);
			ProgressBar loading = (ProgressBar) pageView.findViewById(R.id.loading);
			// The spinner is hidden at once; the placeholder image stands in both while loading
			// and when loading fails.
			loading.setVisibility(View.GONE);
			String filePath = imageFilePathList.get(position);
			Ion.with(image).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(filePath));

			TagObject tag = new TagObject();
			tag.filePath = filePath;
			// Records what the page was built for, so getItemPosition can tell whether the list
			// has shifted under it.
			tag.position = position;
			pageView.setTag(tag);
			mImageViews[position] = image;
			view.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView((View) object);
		}

	}

	/**
	 * Equality and hash use only position and ignore filePath, so tags for different files at the
	 * same index count as equal.
	 */
	private static class TagObject {
		String filePath;
		int position;

		@Override
		public int hashCode() {
			return position + 31;
		}

		@Override
		public boolean equals(Object obj) {

			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;

			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			TagObject other = (TagObject) obj;

			if (this.position != other.position) {
				return false;
			}

			return true;
		}
	}

}

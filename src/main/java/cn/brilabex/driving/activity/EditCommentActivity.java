/*
 * Lets the user write or edit a rated review with tag labels and up to four photos for the driving
 * record and order held by UserUtil, then posts it to the server. initView wires the views, and
 * bindData fills them, restoring an earlier review passed as JSON in the "pinglunbean" extra. To
 * add a photo, the user picks one image and crops it; the image is then resized, rotated and
 * uploaded. The upload callback appends the returned path to mImageUrl and redraws the tiles. The
 * static Bimp lists carry the picked paths between these steps, and onClick resets them first.
 * Submit joins the checked labels and the image paths into comma-separated strings and posts them
 * with the content and score.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.Images;
import cn.brilabex.driving.bean.PinglunEntityBean;
import cn.brilabex.driving.bean.ReviewBean;
import cn.brilabex.driving.bean.UpdateImgData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.FixedGridView;
import cn.brilabex.driving.widget.uploadwidget.Bimp;
import cn.brilabex.driving.widget.uploadwidget.ImageBucketActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑评价activity
 */
public class EditCommentActivity extends AbsActivity implements View.OnClickListener {
	private RatingBar mRatingBar;
	private TextView mTvMark, mTitle;
	private EditText mEtContent;
	private ImageView mIv1, mIv2, mIv3, mIv4;
	/**
	 * Both are read from the user's stored driving data in bindData and sent with the review.
	 */
	private String drivingId, orderId;
	/**
	 * The review being edited, parsed from the "pinglunbean" extra. It stays null when that extra
	 * is empty, and the form then starts blank.
	 */
	private PinglunEntityBean bean;
	private FixedGridView mLableGd;
	/**
	 * Shared by the grid adapter and the submit step. Each entry's checked flag is changed in
	 * place by grid clicks.
	 */
	private List<Lable> mLable;
	/**
	 * Request code used when the fourth tile opens the preview screen. Its result carries the
	 * paths the user deleted.
	 */
	public static final int TYPE_FROM_CHOOSE_IMAGE = 101;
	/**
	 * Image paths in tile order: full URLs restored from an earlier review, or server paths
	 * returned by uploads. Its size decides whether a tile click previews or picks, and which tile
	 * a new upload fills.
	 */
	private ArrayList<String> mImageUrl = new ArrayList<>();
	/**
	 * Comma-joined labels and image paths, rebuilt by the submit branch of onClick just before
	 * requestSubmitComment reads them.
	 */
	private String lableTmp = "", mTmp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_comment);

	}

	@Override
	protected void initView() {
		mLableGd = (FixedGridView) findViewById(R.id.grid_info_label);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTvMark = (TextView) findViewById(R.id.tv_mark);
		mRatingBar = (RatingBar) findViewById(R.id.rbLevel);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mIv1 = (ImageView) findViewById(R.id.mIv1);
		mIv2 = (ImageView) findViewById(R.id.mIv2);
		mIv3 = (ImageView) findViewById(R.id.mIv3);
		mIv4 = (ImageView) findViewById(R.id.mIv4);
		mIv1.setOnClickListener(this);
		mIv2.setOnClickListener(this);
		mIv3.setOnClickListener(this);
		mIv4.setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The bar counts five stars and the text counts ten points, so 3.5 stars shows
				// "7.0分". Submit later reads this text back as the score.
				mTvMark.setText(rating * 2 + "分");
			}
		});
		/* 返回键 */
		onBackPressed();
	}

	@Override
	protected void bindData() {

		// Needs stored driving data with both a driving and an order present; both IDs are read
		// once here.
		drivingId = UserUtil.with(mActivity).getDrivingData().getDriving().getId();
		orderId = UserUtil.with(mActivity).getDrivingData().getOrder().getOrder_id();
		mTitle.setText("评论");

		if (!TextUtils.isEmpty(getIntent().getStringExtra("pinglunbean"))) {
			bean = JSON.parseObject(getIntent().getStringExtra("pinglunbean"),
					PinglunEntityBean.class);
		}
		if (bean != null) {
			// A stored score of "8" shows as "8.0分" and sets the bar to 4 stars, half the
			// ten-point score.
			DecimalFormat df = new DecimalFormat("0.0");// 设置保留位数
			double score = Double.parseDouble(bean.getScore());
			mTvMark.setText(df.format(score) + "分");
			mRatingBar.setRating(Float.parseFloat(bean.getScore()) / 2);
			mEtContent.setText(bean.getContent());
			// Puts the cursor after the restored text.
			mEtContent.setSelection(mEtContent.length());
			for (Images image : bean.getImgs()) {
				mImageUrl.add(image.getImage_path());
			}

			// Restored URLs are drawn as they are, without passing through Api.getImageUrl.
			displayEditAllView(mImageUrl);
		}

		mLable = new ArrayList<>();
		// Only the first label starts checked, so the at-least-one check on submit passes unless
		// the user clears it.
		mLable.add(new Lable("服务好", true));
		mLable.add(new Lable("不乱收费", false));
		mLable.add(new Lable("不吃拿卡要", false));
		mLable.add(new Lable("包接送", false));
		mLable.add(new Lable("拿照快", false));
		mLable.add(new Lable("教练负责", false));
		mLable.add(new Lable("有练车场地", false));
		mLable.add(new Lable("练车时间足", false));

		final LablesAdapter lablesAdapter = new LablesAdapter(mActivity, mLable);
		mLableGd.setAdapter(lablesAdapter);
		mLableGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选中改变
				Lable lable = mLable.get(position);
				if (lable.isCheak()) {
					// 已选中，反选
					lable.setCheak(false);
				} else {
					// 未选中，选中
					lable.setCheak(true);
				}
				// Redraws the grid so each label's colours follow its new flag.
				lablesAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every click, submit included, resets the shared picker state: an empty path list, index
		// 0 and a one-image limit. Each pick therefore starts from a single fresh slot.
		Bimp.drr = new ArrayList<>();
		Bimp.max = 0;
		ImageBucketActivity.MAXPIC = 1;// 只发布一张照片
		Intent intent = new Intent(mActivity, ImageBucketActivity.class);
		switch (v.getId()) {
			// A tile that already holds an image opens the preview at its index; an empty tile
			// opens the picker with request code 5. With two images held, tapping the third tile
			// picks instead of previewing.
			case R.id.mIv1:
				if (mImageUrl.size() >= 1) {
					Intent intent1 = new Intent(this, MultiImagePreviewActivity.class);
					intent1.putExtra("from", MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
					intent1.putStringArrayListExtra("image_file_path_list", mImageUrl);
					intent1.putExtra("current_image_position", 0);
					startActivityForResult(intent1, MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
				} else {
					startActivityForResult(intent, 5);
				}
				break;
			case R.id.mIv2:
				if (mImageUrl.size() >= 2) {
					Intent intent1 = new Intent(this, MultiImagePreviewActivity.class);
					intent1.putExtra("from", MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
					intent1.putStringArrayListExtra("image_file_path_list", mImageUrl);
					intent1.putExtra("current_image_position", 1);
					startActivityForResult(intent1, MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
				} else {
					startActivityForResult(intent, 5);
				}
				break;
			case R.id.mIv3:
				if (mImageUrl.size() >= 3) {
					Intent intent1 = new Intent(this, MultiImagePreviewActivity.class);
					intent1.putExtra("from", MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
					intent1.putStringArrayListExtra("image_file_path_list", mImageUrl);
					intent1.putExtra("current_image_position", 2);
					startActivityForResult(intent1, MultiImagePreviewActivity.TYPE_FROM_PREVIEW_IMAGE);
				} else {
					startActivityForResult(intent, 5);
				}
				break;
			// Unlike the first three tiles, a full fourth tile opens the preview at position 0
			// with TYPE_FROM_CHOOSE_IMAGE. Its result is handled in onActivityResult as a list of
			// deleted paths.
			case R.id.mIv4:
				if (mImageUrl.size() >= 4) {
					Intent intent1 = new Intent(this, MultiImagePreviewActivity.class);
					intent1.putExtra("from", TYPE_FROM_CHOOSE_IMAGE);
					intent1.putStringArrayListExtra("image_file_path_list", mImageUrl);
					intent1.putExtra("current_image_position", 0);
					startActivityForResult(intent1, TYPE_FROM_CHOOSE_IMAGE);
				} else {
					startActivityForResult(intent, 5);
				}
				break;
			case R.id.btnSubmit:

				// Content that is blank or only whitespace stops submit with a toast.
				if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
					Api.toastMsg(mActivity, "评价内容不能为空!");
				} else {
					/*提交操作*/
					lableTmp = "";
					mTmp = "";

					// Checked labels are joined in list order, so the first and fourth checked
					// give "服务好,包接送". With none checked a toast shows and nothing is sent.
					for (Lable lable : mLable) {
						if (lable.isCheak()) {
							if (!TextUtils.isEmpty(lableTmp)){
								lableTmp = lableTmp + ",";
							}
							lableTmp = lableTmp + lable.getLable();
						}
					}
					if (TextUtils.isEmpty(lableTmp)) {
						Api.toastMsg(mActivity, "至少选择一个标签!");
						return;
					}

					// Image paths are joined the same way. With no images mTmp stays empty and is
					// still sent.
					for (String img : mImageUrl) {
						if (!TextUtils.isEmpty(mTmp)){
							mTmp = mTmp + ",";
						}
						mTmp = mTmp + img;
					}
					requestSubmitComment();
				}

				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// After the picker returns, the path at Bimp.max opens in the crop screen as request
			// 6. The list is then emptied, so the cropped image becomes its only entry.
			case 5:
				if (Bimp.drr.size() > 0) {
					Uri uri = Uri.fromFile(new File(Bimp.drr.get(Bimp.max)));
					startPhotoZoom(uri);
				}
				Bimp.drr = new ArrayList<>();
				break;

			case 6:
				// startPhotoZoom asks for return-data, so the crop screen returns the bitmap
				// inline under "data". It is saved to a local file, the file's path is added to
				// Bimp.drr, and dealBitmap then processes it.
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = bundle.getParcelable("data");
						Bimp.drr.add(Bimp.SavePicInLocal(photo, mActivity));//保存取得的图片到sd卡
						dealBitmap();
					}
				}
				break;
			// The remaining images are redrawn into the first tiles and the freed ones show the add
			// icon again. Upload paths are relative and get the host; a review's photos are full URLs.
			case TYPE_FROM_CHOOSE_IMAGE:
				if (data != null) {
					ArrayList<String> imageFilePathDeleted = data.getStringArrayListExtra("image_file_path_deleted");
					if (imageFilePathDeleted != null && !imageFilePathDeleted.isEmpty()) {
						mImageUrl.removeAll(imageFilePathDeleted);
						ImageView[] tiles = {mIv1, mIv2, mIv3, mIv4};
						for (int i = mImageUrl.size(); i < tiles.length; i++) {
							tiles[i].setImageDrawable(null); // a freed tile shows the add icon again
						}
						// For sizes 1 to 3 the remaining images are redrawn from tile 1 onward; an
						// empty list puts the add background on all four tiles.
						if (mImageUrl.size() == 0) {
							mIv1.setBackgroundResource(R.mipmap.icon_addmore_picture_normal);
							mIv2.setBackgroundResource(R.mipmap.icon_addmore_picture_normal);
							mIv3.setBackgroundResource(R.mipmap.icon_addmore_picture_normal);
							mIv4.setBackgroundResource(R.mipmap.icon_addmore_picture_normal);
						} else if (mImageUrl.size() == 1) {
							Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
						} else if (mImageUrl.size() == 2) {
							Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
							Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(1)));
						} else if (mImageUrl.size() == 3) {
							Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
							Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(1)));
							Ion.with(mIv3).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(2)));
						}
					}
				}
			default:
				break;

		}
	}

	/**
	 * Asks the system crop activity for a square 300 by 300 crop, returned in the result intent
	 * and handled in onActivityResult as request 6.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 6);
	}

	@Override
	public void onEventMainThread(Object obj) {
		if (obj instanceof Evt) {
			Evt mEvt = (Evt) obj;
			if (mEvt.requestType.equals(Cons.KEY_EVT_POSTHEAD)) {
				if (Bimp.drr.size() > 0) {
					postImageFile();
				}
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void postImageFile() {

		// Each path in Bimp.drr is uploaded as the multipart field "img" in its own request.
		// Callbacks may arrive in any order, and postion only tags the log line.
		if (Bimp.drr.size() > 0) {
			for (int i = 0; i < Bimp.drr.size(); i++) {
				final int postion = i;
				Ion.with(mActivity)
						.load(Cons.KEY_URL_UPLOADIMAGE)
						.setMultipartFile("img", "image/*", new File(Bimp.drr.get(i)))
						.asJsonObject()

						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject result) {

								// A null result means the request failed. The error text is shown
								// only when an exception is present. A non-zero errcode shows the
								// server's message.
								if (result == null) {
									if (e != null) {
										Api.toastMsg(mActivity, e.getMessage());
									}
									return;
								}
								// The reply is first parsed as the common envelope to read
								// errcode. On 0, the same JSON is parsed again as UpdateImgData to
								// get the returned image path.
								CommonData data = JSON.parseObject(result.toString(), CommonData.class);
								if (data.getErrcode() == 0) {

									if (!Api.isNullOrEmpty(result)) {


										UpdateImgData r = JSON.parseObject(result.toString(), UpdateImgData.class);
										LogUtil.o(new Exception(), "position: " + postion + " " + r);
										String imageUrl = r.getData().getImg_url();
										// Draws the new image in the next free tile and appends
										// its path to mImageUrl.
										displayAllView(imageUrl);
										Bimp.recycleBimp();

									} else {
										Api.toastMsg(mActivity, e.getMessage());
									}
								} else {
									Api.toastMsg(mActivity, data.getErrmsg());
								}
							}
						});
			}
		}
	}

	/**
	 * 发送评论到服务器
	 */
	private void requestSubmitComment() {
		// The success listener dismisses this dialog; errorListener comes from the base activity.
		showProgressDialog();
		ReviewBean bean = new ReviewBean();
		bean.setContent(mEtContent.getText().toString().trim());
		bean.setDriving_id(drivingId);
		bean.setOrder_id(orderId);
		bean.setKey_tags(lableTmp);
		bean.setUser_id(UserUtil.with(mActivity).getID());
		// The score is the mark text without "分", so "7.0分" is sent as "7.0".
		bean.setScore(mTvMark.getText().toString().replace("分", ""));
		bean.setImgs(mTmp);
		sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SUBMITPINGLUN, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dismissProgressDialog();
				LogUtil.o(new Exception(), response.toString());
				CommonData data = JSON.parseObject(response.toString(), CommonData.class);
				if (!Api.isNullOrEmpty(data)) {
					// An errcode of 0 or 43123 counts as success: a toast shows, RESULT_OK goes to
					// the caller and the screen closes.
					if (data.getErrcode() == 0 || 43123 == data.getErrcode()) {
						Api.toastMsg(mActivity, "发布评论成功！！！");
						setResult(RESULT_OK);
						finish();
					} else {
						Api.toastMsg(mActivity, data.getErrmsg());
					}
				} else {
					Api.toastMsg(mActivity, "返回数据有误");
				}

			}
		}, errorListener(), Api.getParams(bean), Request.Method.POST));
	}


	/**
	 * The current size picks the tile for the new image: with two held, tiles 1 and 2 are redrawn
	 * and tile 3 gets the new one. With four held no tile is drawn, but the path is still
	 * appended. Server paths pass through Api.getImageUrl.
	 */
	private void displayAllView(String imageUrl) {
		if (mImageUrl.size() == 0) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(imageUrl));
		} else if (mImageUrl.size() == 1) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(imageUrl));
		} else if (mImageUrl.size() == 2) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(1)));
			Ion.with(mIv3).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(imageUrl));
		} else if (mImageUrl.size() == 3) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(0)));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(1)));
			Ion.with(mIv3).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(mImageUrl.get(2)));
			Ion.with(mIv4).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(Api.getImageUrl(imageUrl));
		}
		mImageUrl.add(imageUrl);
	}

	/**
	 * The parameter hides the field. Draws one to four restored URLs into the tiles in order and
	 * draws nothing for an empty list.
	 */
	private void displayEditAllView(List<String> mImageUrl) {
		if (mImageUrl.size() == 1) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(0));
		} else if (mImageUrl.size() == 2) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(0));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(1));
		} else if (mImageUrl.size() == 3) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(0));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(1));
			Ion.with(mIv3).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(2));
		} else if (mImageUrl.size() == 4) {
			Ion.with(mIv1).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(0));
			Ion.with(mIv2).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(1));
			Ion.with(mIv3).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(2));
			Ion.with(mIv4).placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).centerCrop().load(mImageUrl.get(3));
		}
	}

	/**
	 * Takes the path at Bimp.max, loads it with revitionImageSize and rotates it when the degree
	 * read from the file is nonzero. It is saved under the same base name, so "/x/pic12.jpg" gives
	 * "pic12". The saved path replaces the entry, Bimp.max advances, and the posted Evt triggers
	 * postImageFile. Any exception ends the step with no event posted.
	 */
	private void dealBitmap() {
		try {
			String path = Bimp.drr.get(Bimp.max);
			System.out.println(path);
			int orientation = Bimp.readPictureDegree(path);
			Bitmap bitmap = Bimp.revitionImageSize(path);
			if (Math.abs(orientation) > 0) {
				bitmap = Bimp.rotaingImageView(orientation, bitmap);
			}
			Bimp.bmp.add(bitmap);
			String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
			String newPath = Bimp.saveBitmap(bitmap, fileName, mActivity);
			Bimp.drr.set(Bimp.max, newPath);
			Bimp.max += 1;
			//上传
			Evt evt = new Evt(Cons.KEY_EVT_POSTHEAD, 0, "", "");
			EventBus.getDefault().post(evt);

		} catch (Exception e) {
		}
	}

	/**
	 * Grid adapter over the shared label list. Checked labels get white text on one background and
	 * unchecked ones light-blue text on another, and recycled rows reuse their ViewHolder through
	 * the view tag.
	 */
	private class LablesAdapter extends AbsAdapter {

		private List<Lable> lables;

		public LablesAdapter(Context context, List<Lable> lables) {
			super(context);
			this.lables = lables;
		}

		@Override
		public int getCount() {
			return lables != null ? lables.size() : 0;
		}

		@Override
		public Lable getItem(int position) {
			// Returns null for a missing list or an out-of-range position.
			return lables != null && position >= 0 && position < lables.size() ? lables
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_text_layout, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_lable);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Lable lable = getItem(position);

			holder.label.setText(lable.getLable());
			if (lable.isCheak()) {
				holder.label.setTextColor(Color.WHITE);
				holder.label.setBackgroundResource(R.mipmap.item_listview_school_lanbg);
			} else {
				holder.label.setBackgroundResource(R.mipmap.round_rect_blue);
				holder.label.setTextColor(getResources().getColor(R.color.local_blue_light));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView label;

		}

	}

	/**
	 * One tag choice: its text, which is sent on submit, and a checked flag that grid clicks
	 * change.
	 */
	private class Lable {
		private String lable;
		private boolean isCheak;

		public Lable(String lable, boolean isCheak) {
			this.lable = lable;
			this.isCheak = isCheak;
		}

		public String getLable() {
			return lable;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}

		public boolean isCheak() {
			return isCheak;
		}

		public void setCheak(boolean isCheak) {
			this.isCheak = isCheak;
		}
	}

}

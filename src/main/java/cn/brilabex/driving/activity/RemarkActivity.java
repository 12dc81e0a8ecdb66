/*
 * Collects and submits the user's profile form (nickname, gender, mobile, ID number, local flag)
 * and lets the user replace the avatar. Submitting validates the mobile and ID number, posts the
 * form, then fetches the full user record, caches it through UserUtil, broadcasts an update event
 * and closes. The avatar path runs through camera or gallery, a square crop, then resizing and
 * rotation, then an EventBus event that starts the upload on a worker thread. A successful upload
 * rebroadcasts the update event, so displayAllView reloads the fields. Bimp's static drr list and
 * max index carry the chosen picture path between these steps.
 */
package cn.brilabex.driving.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilabex.driving.AppManager;
import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.HeadData;
import cn.brilabex.driving.bean.UpdateUserBean;
import cn.brilabex.driving.bean.UserData;
import cn.brilabex.driving.bean.UserIdBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.ImageUpload;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.ClearEditText;
import cn.brilabex.driving.widget.RoundedImageView;
import cn.brilabex.driving.widget.uploadwidget.Bimp;
import cn.brilabex.driving.widget.uploadwidget.ImageBucketActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 填写个人信息界面
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class RemarkActivity extends AbsActivity implements View.OnClickListener {

	private ImageButton mIbtnBack;
	private TextView mTvTitle, mTvZhuCe,mTvQufen;
	private LinearLayout mLayoutContainer;
	private RoundedImageView mImgHead;
	private RadioButton mRbNan,mRbNv ;
	private ClearEditText mEtNickName,mEtShenfen,mEtPhone;
	private LinearLayout mRbBendi,mRbWaidi;
	private Button mBtnSubmit;
	private ImageView iv_bendi,iv_waidi;
	/**
	 * Flag sent with the form: "0" after tapping rbBendi and "1" after rbWaidi. It starts at "0",
	 * so submitting without a tap sends "0".
	 */
	private String isLocal="0";
	/**
	 * Path of the processed avatar image, set from Bimp.drr just before uploadPhoto reads it on
	 * the worker thread.
	 */
	private String mHeadUrl;
	/**
	 * 获取控件实例
	 */
	private void assignViews() {
		mIbtnBack 		  = (ImageButton) findViewById(R.id.ibtnBack);
		mTvTitle 		  = (TextView) findViewById(R.id.tvTitle);
		mTvZhuCe          = (TextView) findViewById(R.id.tvZhuCe);
		mLayoutContainer  = (LinearLayout) findViewById(R.id.layoutContainer);
		mImgHead          = (RoundedImageView) findViewById(R.id.imgHead);
		mRbNan			  = (RadioButton) findViewById(R.id.rbNan);
		mRbNv             = (RadioButton) findViewById(R.id.rbNv);
		mEtNickName		  = (ClearEditText) findViewById(R.id.etNickName);
		mEtShenfen		  = (ClearEditText) findViewById(R.id.etShenfen);
		mEtPhone		  = (ClearEditText) findViewById(R.id.etPhone);
		mRbBendi          = (LinearLayout) findViewById(R.id.rbBendi);
		mRbWaidi		  = (LinearLayout) findViewById(R.id.rbWaidi);
		mTvQufen		  = (TextView) findViewById(R.id.tvQufen);
		mBtnSubmit		  = (Button) findViewById(R.id.btnSubmit);
		iv_waidi         = (ImageView) findViewById(R.id.iv_waidi); 
		iv_bendi             = (ImageView) findViewById(R.id.iv_bendi);
	}
	
	/**
	 * 初始化控件
	 */
	protected void initView() {
		assignViews();
		mBtnSubmit.setOnClickListener(this);
		mImgHead.setOnClickListener(this);
		mTvQufen.setOnClickListener(this);
		mRbBendi.setOnClickListener(this);
		mRbWaidi.setOnClickListener(this);
		onBackPressed();
	}
	
	/**
	 * 数据绑定
	 */
	protected void bindData() {		
		Bimp.recycleBimp();
		displayAllView();
	}
	/**
	 * Fills the form from values cached by UserUtil. It runs at bind time and again on every
	 * KEY_EVT_UPDATEUSERINFO event, so it also shows data saved by requestUserDetail or
	 * uploadPhoto.
	 */
	private void displayAllView(){
		// Placeholder and error image are the same default head, so a missing or failed avatar URL
		// still shows a picture.
		Ion.with(mImgHead).placeholder(R.mipmap.fragment_me_head)
		.error(R.mipmap.fragment_me_head).centerCrop().load(UserUtil.with(mActivity).getHead());
		// Username wins over nickname. replaceAll("^0$", "") blanks a value that is exactly "0":
		// "0" becomes "" while "10" stays "10".
		if (!TextUtils.isEmpty(UserUtil.with(mActivity).getUsername())) {
			mEtNickName.setText(UserUtil.with(mActivity).getUsername().replaceAll("^0$", ""));
		}else{
			mEtNickName.setText(UserUtil.with(mActivity).getNickname().replaceAll("^0$", ""));
		}
		// A mobile of "0" counts as missing, like an empty one, and the third-party mobile is
		// shown instead.
		if (!TextUtils.isEmpty(UserUtil.with(mActivity).getMobile())&&!UserUtil.with(mActivity).getMobile().equals("0")) {
			mEtPhone.setText(UserUtil.with(mActivity).getMobile());
		}else{
			mEtPhone.setText(UserUtil.with(mActivity).getThirdMobile());
		}
		mEtShenfen.setText(UserUtil.with(mActivity).getCardID());
	}
	/**
	 * 获取ActivityLayout
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		
	}
	
	/**
	 * 对控件具体的操作事件
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Tapping either location row sets isLocal and swaps the two checkbox images so exactly
		// one looks checked.
		if (v.getId()==mRbBendi.getId()) {
			isLocal="0";
			iv_waidi.setImageResource(R.mipmap.icon_checkbox_normal);
			iv_bendi.setImageResource(R.mipmap.icon_checkbox_checked);
		}else if (v.getId()==mRbWaidi.getId()) {
			isLocal="1";
			iv_waidi.setImageResource(R.mipmap.icon_checkbox_checked);
			iv_bendi.setImageResource(R.mipmap.icon_checkbox_normal);
		}else if (v.getId()==mBtnSubmit.getId()) {
			// Checks run in order and stop at the first failure, each with its own toast: empty
			// mobile, bad mobile, empty ID, bad ID. The form is sent only when all four pass.
			if (Api.isNullOrEmpty(mEtPhone.getText().toString().trim())) {
				Api.toastMsg(mActivity, "请填写手机号码!");
			}else if (!IsValidMobileNo(mEtPhone.getText().toString().trim())) {
				Api.toastMsg(mActivity, "请填写正确的手机号码!");
			}else if (Api.isNullOrEmpty(mEtShenfen.getText().toString().trim())) {
				Api.toastMsg(mActivity, "请填写证件号码!");
			}else if (!IsValidIdCard(mEtShenfen.getText().toString().trim())) {
				Api.toastMsg(mActivity, "请填写正确的证件号码!");
			}else {
				requestUpdateUser();
			}
			
		}else if (v.getId()==mImgHead.getId()) {
		   // The popup's constructor shows it, so no reference is kept.
		   new SelectPicWindow(mActivity, v);
		}else if (v.getId()==mTvQufen.getId()) {
			 // Explanation dialog. Outside taps are ignored, so only the close view in the
			 // inflated layout dismisses it; show() is called before the window content is
			 // replaced with that layout.
			 View view = LayoutInflater.from(this).inflate(R.layout.activity_ruhe_qufen, null);
		        final Dialog dialog = new AlertDialog.Builder(this).create();
		        dialog.show();
		        dialog.setCanceledOnTouchOutside(false);
		        dialog.getWindow().setContentView(view);
		        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                dialog.dismiss();
		            }
		        });
		}
		
	}
	
	 /**
     * 填写个人信息
     * */
   private void requestUpdateUser() {

       showProgressDialog();
       // Gender code is "1" when mRbNan is checked and "2" otherwise, including when neither radio
       // button is checked.
       String sexy="1";
       if (mRbNan.isChecked()) {
    	   sexy="1";
	   }else {
		   sexy="2";
	   }
       // Field order follows UpdateUserBean's constructor: user ID, mobile, nickname, gender, ID
       // number, local flag. Api.getParams turns the bean into POST parameters.
       UpdateUserBean bean = new UpdateUserBean(
    		   UserUtil.with(mActivity).getID(),
    		   mEtPhone.getText().toString().trim(),
    		   mEtNickName.getText().toString().trim(),
    		   sexy,
    		   mEtShenfen.getText().toString().trim(),
    		   isLocal);
           JsonObjectParamsRequest jsonObjectRequest = new JsonObjectParamsRequest(Cons.KEY_URL_UPDATEUSER,
                   new Response.Listener<JSONObject>() {

                       @Override
                       public void onResponse(JSONObject response) {
                           dismissProgressDialog();             
                           CommonData userData = JSON.parseObject(response.toString(), CommonData.class);
                           // Errcode 0 means success; any other code shows the server message, and
                           // an unparsed response shows a generic error. Success chains to
                           // requestUserDetail, so the local cache is refreshed from the server.
                           if (!Api.isNullOrEmpty(userData)) {
                               if (userData.getErrcode() != 0) {
                                   Api.toastMsg(mActivity, userData.getErrmsg());
                               } else {

                            	   Api.toastMsg(mActivity, "更新信息成功！");
                            	   requestUserDetail();
                               }
                           } else {
                               Api.toastMsg(mActivity, "返回数据有误");
                           }
                       }
                   }, errorListener(), Api.getParams(bean), Request.Method.POST);
           sendRequest(jsonObjectRequest);
       }
   
   
  /**
    * 获取用户详情
    * */
	private void requestUserDetail() {
		showProgressDialog();
		UserIdBean bean=new UserIdBean(UserUtil.with(mActivity).getID());
		JsonObjectParamsRequest jsonObjectRequest = new JsonObjectParamsRequest(
				Cons.KEY_URL_GETUSERDETAIL+Api.getParamStrings(bean),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						LogUtil.o(new Exception(),
								response.toString());
						UserData userData = JSON.parseObject(
								response.toString(), UserData.class);
						if (!Api.isNullOrEmpty(userData)) {
							if (userData.getErrcode() != 0) {
								Api.toastMsg(mActivity, userData.getErrmsg());
							} else {

								// Every cached profile field is overwritten from the response
								// before the update event is sent, so displayAllView reads the new
								// values.
								UserUtil.with(mActivity)
										.saveId(userData.getData().getUser_id())
										.saveNickname(userData.getData().getNick_name())
										.saveUsername(userData.getData().getUser_name())
										.saveMobile(userData.getData().getUser_mobile())
										.saveTel(userData.getData().getUser_tel())
										.saveEmail(userData.getData().getUser_email())
										.saveHead(userData.getData().getUser_avatar())
										.saveQQID(userData.getData().getQq_id())
										.saveWeiBoID(userData.getData().getWeibo_id())
										.saveWeiXinID(userData.getData().getWeixin_id())
										.saveThirdMobile(userData.getData().getThird_mobile())
										.saveIsVip(userData.getData().getIs_identity())
										.saveBirthday(userData.getData().getBirthday())
										.saveSexy(userData.getData().getGender())
										.saveCardID(userData.getData().getCard_no())
										.saveIsLocal(userData.getData().getIs_local());
								LogUtil.o(new Exception(),
										"获取用户详情数据成功！！！");
								sendEvent(Cons.KEY_EVT_UPDATEUSERINFO, HttpURLConnection.HTTP_OK, "", "");

								// HomeActivity is started with select=3 only when AppManager
								// reports none exists. Either way this screen finishes.
								if (!AppManager.getAppManager().isActivityExists(
										HomeActivity.class)) {

									Intent intent = new Intent(mActivity,
											HomeActivity.class);
									intent.putExtra("select", 3);
									startActivity(intent);

								}
								finish();

							}
						} else {
							Api.toastMsg(mActivity, "返回数据有误");
						}
					}
				}, errorListener(), null, Request.Method.GET);
		sendRequest(jsonObjectRequest);
	}	
	
	
	
	@Override
	public void onEventMainThread(Object evt) {
		if (evt instanceof Evt) {
			// Update events reload the form. POSTHEAD events, posted by dealBitmap, upload the
			// first path in Bimp.drr and are ignored when the list is empty.
			if (((Evt) evt).requestType.equals(Cons.KEY_EVT_UPDATEUSERINFO)) {
				displayAllView();
			}else if (((Evt) evt).requestType.equals(Cons.KEY_EVT_POSTHEAD)) {
				if(Bimp.drr.size() > 0) {
					mHeadUrl=Bimp.drr.get(0);
					uploadPhoto();
				}
			}

		}
	}
	
	
	@SuppressLint("InflateParams") 
	@SuppressWarnings("deprecation")
	class SelectPicWindow extends PopupWindow {

		/**
		 * Full-screen, focusable popup shown at the bottom of the parent. Both picture sources
		 * first reset Bimp.drr to an empty list and Bimp.max to 0; later steps rely on this to
		 * find the new path at index 0.
		 */
		public SelectPicWindow(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_selectpic, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
			
			
			Button btnCamera = (Button) view.findViewById(R.id.btnCamera);
			Button btnPhoto = (Button) view.findViewById(R.id.btnPhoto);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			btnCamera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bimp.drr = new ArrayList<String>();
					Bimp.max = 0;
					photo();
					dismiss();
				}
			});
			btnPhoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bimp.drr = new ArrayList<String>();
					Bimp.max = 0;
					Intent intent = new Intent(mActivity, ImageBucketActivity.class);
					startActivityForResult(intent, REQUEST_IMAGE_GET);
					dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
	
	/*
	 * 拍照获取图片
	 */
	private static final int REQUEST_IMAGE = 4;
	private static final int REQUEST_IMAGE_GET = 5;
	private static final int REQUEST_REVISE_BITMAP = 6;
	/**
	 * Target file of the camera capture, kept across the camera round trip so the REQUEST_IMAGE
	 * result can pass it to the crop step.
	 */
	private Uri photoUri;

	public void photo() {

		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			File file = null;
			// The capture file sits in Api.getDiskCacheDir and is named by the current time in
			// milliseconds plus ".JPEG". When external storage is not mounted, no file is made and
			// the camera is never started.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				file = new File(Api.getDiskCacheDir(mActivity)  + System.currentTimeMillis() + ".JPEG");
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);

				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, REQUEST_IMAGE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}
	
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 300 by 300 with return-data set. The
		// cropped bitmap then comes back as the "data" extra handled under REQUEST_REVISE_BITMAP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_REVISE_BITMAP);
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		
		case REQUEST_IMAGE:

			if (resultCode == RESULT_OK) {
				startPhotoZoom(photoUri);
			}
			break;
			
		case REQUEST_IMAGE_GET:
			// Reads the picked path from Bimp.drr at index Bimp.max, which is 0 after the popup's
			// reset. Emptying the list afterwards means the crop result is added at index 0, where
			// dealBitmap looks for it.
			if (Bimp.drr.size() > 0) {
				startPhotoZoom(Uri.fromFile(new File(Bimp.drr.get(Bimp.max))));
			}
			Bimp.drr = new ArrayList<String>();
			break;
            case REQUEST_REVISE_BITMAP:
            	
                // When the result data or its extras are null, nothing is saved and no upload
                // follows.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        // The cropped bitmap is saved to a file and its path is appended, landing
                        // at index Bimp.max for dealBitmap.
                        Bimp.drr.add(Bimp.SavePicInLocal(bitmap, mActivity));
                        dealBitmap();
                       
                    }
                }
                break;

        default:
            break;
		}
	}

	private void uploadPhoto() {
		showProgressDialog();
		new Thread(new Runnable() {
			public void run() {
				// Runs on a new thread. The params map is empty, the only file is mHeadUrl, and
				// the user ID is appended to the upload URL as user_id.
				Map<String, String> params = new HashMap<String, String>();
				List<String> files = new ArrayList<String>();
				files.add(mHeadUrl);
				try {
					String response = ImageUpload.postWithFiles(Cons.KEY_URL_UPLOAD_AVATAR + "?user_id="
							+UserUtil.with(mActivity).getID(), params, files);
					if (response != null) {
						dismissProgressDialog();
						HeadData resultData = JSON.parseObject(response, HeadData.class);
						if (!Api.isNullOrEmpty(resultData)) {
							if (resultData.getErrcode() != 0) {
								Api.toastMsg(mActivity, resultData.getErrmsg());
							} else {
								// The stored head URL is KEY_BASEURL joined to the returned avatar
								// path. The update event then makes displayAllView reload the
								// avatar.
								UserUtil.with(mActivity).saveHead(Cons.KEY_BASEURL+resultData.getData().getUser_avatar());
								sendEvent(Cons.KEY_EVT_UPDATEUSERINFO,HttpURLConnection.HTTP_OK, "", "");		
							}
						}else{
							Api.toastMsg(mActivity, "返回数据有误");
						}
					}else{
						// A null response only closes the dialog with no message; an exception
						// does the same and prints the stack trace.
						dismissProgressDialog();
					}
				} catch (Exception e) {
					dismissProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 处理bitmap
	 */
	private void dealBitmap(){
		try {
			// Works on the path at Bimp.max. It reads the path's rotation and loads a resized
			// bitmap, rotating it when the angle is non-zero. It saves the result under the same
			// base name, puts the new path back at the same index and advances Bimp.max. Any
			// exception stops this silently, so no POSTHEAD event is posted.
			String picPath = Bimp.drr.get(Bimp.max);
			System.out.println(picPath);
			int degree = Bimp.readPictureDegree(picPath);
			Bitmap bitmap = Bimp.revitionImageSize(picPath);
			if (Math.abs(degree) > 0)
				bitmap = Bimp.rotaingImageView(degree, bitmap);
			Bimp.bmp.add(bitmap);
			// Takes the base name between the last "/" and the last ".": "/cache/1500.JPEG" gives
			// "1500".
			String fileName = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.lastIndexOf("."));
			String newPath = Bimp.saveBitmap(bitmap, fileName, mActivity);
			Bimp.drr.set(Bimp.max, newPath);
			Bimp.max += 1;
			// Posting POSTHEAD hands off to onEventMainThread, which starts the upload.
			EventBus.getDefault().post(new Evt(Cons.KEY_EVT_POSTHEAD, 0,"", ""));
			
		} catch (Exception e) {
		}
	}
	
	
	public  boolean IsValidMobileNo(String MobileNo)  
    {    
          // Matches eleven characters: a 1, a second character from the class [3|4|5|7|8], then
          // nine digits. "13800000000" matches; "12800000000" and any ten-digit string do not.
          String regex = "^1[3|4|5|7|8][0-9]\\d{8}$";    
         Pattern p = Pattern.compile(regex);    
         Matcher m = p.matcher(MobileNo);    
         return m.matches();    
     } 
	
	/**  
     * 利用正则表达式判断字符串是否是有效的证件号码  
     * @param str 证件号码  
     * @return 格式是否正确  
     */  
    public boolean IsValidIdCard(String str){  
    	// Accepts 17 digits followed by x or X, exactly 15 digits, or exactly 18 digits.
    	// "12345678901234567X" and a 15-digit string pass; a 16-digit string fails.
    	String regx = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return str.matches(regx) || str.matches(reg1) || str.matches(regex);
    }  

}

/*
 * Runs the member profile tab: it shows the nickname, a round avatar and a blurred copy of the
 * avatar as the header background, and lets a signed-in member replace the avatar. On each resume
 * the stored login is re-read; without a member id the sign-in prompt and default images are
 * shown, otherwise getMyInfo posts with action id 2 and onNetSuccess fills in the profile.
 * Changing the avatar runs Click → showPhotosDialog → camera or gallery activity →
 * onActivityResult → crop → onActivityResult again → savePic → changeUserHeadInfo, whose multipart
 * reply reaches mResonseListenerString. The fields bean (signed-in or not) and drawable (current
 * header background) are shared by all these paths.
 */
package com.bm.dainitiyan.ui.index.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestParams;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseFragment;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.UserInfo;
import com.bm.dainitiyan.utils.BMapUtil;
import com.bm.dainitiyan.view.CircularImage;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class MyHomeFrag extends BaseFragment {

	@InjectView
	private TextView my_name_tv;
	/**
	 * The binder calls Click(View) by method name, so every view bound this way is handled by the
	 * switch in Click.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView my_login_tv;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private CircularImage cciv_touxiang;
	// 编辑
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private RelativeLayout my_edit_raly;
	// 我的订单
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private RelativeLayout my_myorder_raly;
	// 我的收藏
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private RelativeLayout my_mycollect_raly;
	// 设置
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private RelativeLayout my_setting_raly;
	// 模糊布局
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private LinearLayout lay_img;
	/**
	 * Current blurred header background; reassigned by every path that changes the avatar,
	 * including the main-thread step of blurBackground.
	 */
	Drawable drawable;
	FinalBitmap fb;
	/**
	 * Login record last read from AppData; null stands for "not signed in" and makes Click open
	 * the login screen.
	 */
	LoginBean bean;

	@Override
	protected int InitLayer() {
		return R.layout.frag_wode;
	}

	@Override
	public void Init() {
		mContext = getActivity();
		fb = FinalBitmap.create(mContext);
		bean = AppData.getInstance(mContext).getLogin();
		cciv_touxiang.setImageResource(R.drawable.icon_weidenglu);
		// The resource is decoded to a Bitmap and BoxBlurFilter returns the blurred result as a
		// Drawable for the header layout.
		drawable = BMapUtil.BoxBlurFilter(BitmapFactory.decodeResource(
				getResources(), R.drawable.person_bg));
		lay_img.setBackgroundDrawable(drawable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a sign-in or sign-out made in another screen shows here on
		// return.
		bean = AppData.getInstance(mContext).getLogin();
		if (bean != null) {
			// A stored record with an empty member id is treated like no record; clearing bean
			// makes Click send the user to login.
			if (TextUtils.isEmpty(bean.getMemberId())) {
				bean = null;
				my_login_tv.setVisibility(View.VISIBLE);
				my_name_tv.setVisibility(View.GONE);
				cciv_touxiang.setImageResource(R.drawable.icon_weidenglu);
				drawable = BMapUtil.BoxBlurFilter(BitmapFactory
						.decodeResource(getResources(), R.drawable.person_bg));
				lay_img.setBackgroundDrawable(drawable);
			} else {
				// The profile views are only updated later, when the reply arrives in onNetSuccess
				// case 2.
				getMyInfo();
			}
		} else {
			my_login_tv.setVisibility(View.VISIBLE);
			my_name_tv.setVisibility(View.GONE);
			cciv_touxiang.setImageResource(R.drawable.icon_weidenglu);
			drawable = BMapUtil.BoxBlurFilter(BitmapFactory.decodeResource(
					getResources(), R.drawable.person_bg));
			lay_img.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 个人信息
	 */
	private void getMyInfo() {
		// Needs bean to be non-null with a member id, which onResume checks first. Member id and
		// token are serialized into one JSON string sent as body field "p"; action id 2 routes the
		// reply to case 2 of onNetSuccess.
		showDialog(mContext, "");
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("memberId", bean.getMemberId());
		m.put("token", bean.getToken());
		String jsonString = JSON.toJSONString(m);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonString);
		httpPost("http://203.0.113.10/dainty/app/memberSetting/getMyInfo.htm", params, 2);
	}

	public void Click(View v) {
		switch (v.getId()) {
		// 编辑
		case R.id.my_edit_raly:
			// Each entry except the login text requires a signed-in member; otherwise the login
			// screen opens instead.
			if (null == bean) {
				ShowAty.ShowLogin(getActivity());
			} else {
				ShowAty.ShowEditPersonInfo(getActivity());
			}
			break;
		// 我的订单
		case R.id.my_myorder_raly:
			if (null == bean) {
				ShowAty.ShowLogin(getActivity());
			} else {
				ShowAty.ShowMyOrder(getActivity());
			}
			break;
		// 我的收藏
		case R.id.my_mycollect_raly:
			if (null == bean) {
				ShowAty.ShowLogin(getActivity());
			} else {
				ShowAty.ShowMyCollect(getActivity());
			}
			break;
		// 设置
		case R.id.my_setting_raly:
			if (null == bean) {
				ShowAty.ShowLogin(getActivity());
			} else {
				ShowAty.ShowSetting(getActivity());
			}
			break;
		case R.id.cciv_touxiang:
			if (null == bean) {
				ShowAty.ShowLogin(getActivity());
			} else {
				// Tapping the avatar while signed in opens the camera/album/cancel dialog.
				showPhotosDialog();
			}
			break;
		case R.id.my_login_tv:
			ShowAty.ShowLogin(getActivity());
			break;
		default:
			break;
		}
	}

	private void changeUserHeadInfo(String imgPath){
		// Credentials are read fresh from AppData rather than from bean. The image goes under form
		// field "headImgFile" only when the path is non-empty, otherwise the files map is sent
		// empty; the request uses mSingleQueue, which savePic creates before calling this.
		showDialog(mContext, "");
		Map<String, String> m = new HashMap<String, String>();
		m.put("memberId", AppData.getInstance(mContext).getLogin()
				.getMemberId());
		m.put("token", AppData.getInstance(mContext).getLogin().getToken());
		String jsonString = JSON.toJSONString(m);
		Map<String, File> files = new HashMap<String, File>();
		if (imgPath != null && !"".equals(imgPath)) {
			File file = new File(imgPath);
			files.put("headImgFile", file);
		}
		Map<String, String> paramap = new HashMap<String, String>();
		paramap.put("p", jsonString);
		addPostUploadFileRequest("http://203.0.113.10/dainty/app/memberSetting/setHeadImage.htm?", files, paramap,
				mResonseListenerString, mErrorListener, null);
	}
	/**
	 * Adds a multipart POST {@link Request} uploading files and string
	 * fields to the dispatch queue.
	 * 
	 * @param url
	 *            URL to post to.
	 * @param files
	 *            Files to upload, keyed by form field name.
	 * @param params
	 *            String fields to post with the request.
	 * @param responseListener
	 *            Listener to receive the string response.
	 * @param errorListener
	 *            Error listener, or null to ignore errors.
	 */
	public static void addPostUploadFileRequest(String url,
			final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener, Object tag) {
		// Without a URL or response listener nothing is queued and no error is reported.
		if (url == null || responseListener == null) {
			return;
		}
		// The two overrides hand the caller's maps to the multipart request as its file and string
		// parts.
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				Request.Method.POST, url, responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}
		};
		mSingleQueue.add(multiPartRequest);
	}

	
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Closes the progress dialog and toasts a generic network error; the server body is
			// logged only when a network response exists.
			dismissDialog();
			showToast("网络连接错误", Toast.LENGTH_SHORT);
			if (error != null) {
				if (error.networkResponse != null) {
					Log.i(TAG, " error " + new String(error.networkResponse.data));
				}
			}
		}
	};

	Response.Listener<JSONObject> mResonseListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {

			dismissDialog();
			Log.i(TAG, " on response json" + response.toString());
		}
	};
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {

			// Handles the avatar upload reply: a non-empty data field is taken as the new avatar
			// URL, shown through FinalBitmap and blurred on a worker thread; otherwise the server
			// message is toasted and the default icon is restored and blurred.
			Log.i(TAG, " on response String" + response.toString());

			dismissDialog();

			baseResponse = JSON.parseObject(response.toString(),
					BaseResponse.class);

			if (!TextUtils.isEmpty(baseResponse.getData())) {
				fb.display(cciv_touxiang, baseResponse.getData());
				blurBackground(baseResponse.getData());
				Log.d("------head----->", baseResponse.getData());
			} else {
				showToast(baseResponse.getMsg(), Toast.LENGTH_LONG);
				cciv_touxiang.setImageResource(R.drawable.icon_weidenglu);
				drawable = BMapUtil.BoxBlurFilter(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_weidenglu));

			}
			// In the URL branch drawable still holds the previous background here; blurBackground
			// replaces it once the download finishes.
			lay_img.setBackgroundDrawable(drawable);
		}
	};
	/**
	 * Last parsed upload reply, assigned by mResonseListenerString.
	 */
	BaseResponse baseResponse = null;

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		// Every reply closes the progress dialog before being dispatched on its action id.
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse base = JSON.parseObject(result, BaseResponse.class);
			// For action 1 the server message is shown only when status is not 1.
			if (base.getStatus() != 1) {
				showToast(base.getMsg(), Toast.LENGTH_LONG);
			}
			
			System.out.println(result);
			break;
		// 获取个人信息
		case 2:
			BaseResponse bases = JSON.parseObject(result, BaseResponse.class);
			// Status 1 with non-empty data is parsed as UserInfo; the login prompt is hidden and
			// the nickname shown.
			if (bases.getStatus() == 1) {
				if (!TextUtils.isEmpty(bases.getData())) {
					UserInfo info = JSON.parseObject(bases.getData(),
							UserInfo.class);
					my_login_tv.setVisibility(View.GONE);
					my_name_tv.setVisibility(View.VISIBLE);
					BM_Tools.setText(my_name_tv, info.getNickName());
					// With a head image URL the avatar loads via FinalBitmap and the blur runs off
					// the main thread; without one the default icon is blurred synchronously.
					if (!TextUtils.isEmpty(info.getHeadImgUrl())) {
						fb.display(cciv_touxiang, info.getHeadImgUrl());
						blurBackground(info.getHeadImgUrl());
					} else {
						cciv_touxiang.setImageResource(R.drawable.icon_weidenglu);
						drawable = BMapUtil.BoxBlurFilter(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.icon_weidenglu));
					}
					lay_img.setBackgroundDrawable(drawable);
				}
			} else {
				showToast(bases.getMsg(), Toast.LENGTH_LONG);
			}
			System.out.println(result);
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * The three request codes tell apart the camera, gallery and crop returns in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The camera writes to this fixed name in the external storage root, and onActivityResult
	 * reads the same path back.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	private final String IMAGE_TYPE = "image/*";
	DisplayMetrics dm = null;
	/**
	 * Directory savePic writes img.png into; read once when the fragment is created.
	 */
	String sd = Environment.getExternalStorageDirectory().getPath();
	String imgPath="";
	private Bitmap bitmap;
	/**
	 * Static, so shared by all instances; savePic creates it once with MultiPartStack.
	 */
	private static RequestQueue mSingleQueue;
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the picked image's content URI goes straight to crop; only the null
		// check on data guards this branch.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// The camera result carries no image, so the photo is read back from the file named in
			// EXTRA_OUTPUT, and only after RESULT_OK.
			if (hasSdcard()) {
				if (resultCode == Activity.RESULT_OK) {
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				    crop(Uri.fromFile(tempFile));
				}
			} else {
				showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// Because crop sets "return-data", the cropped bitmap arrives in the "data" extra;
				// it is shown, blurred, then saved and uploaded by savePic.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap!=null) {
					cciv_touxiang.setImageBitmap(bitmap);
					drawable = BMapUtil.BoxBlurFilter(bitmap);
					lay_img.setBackgroundDrawable(drawable);
					savePic(bitmap);
				}
			}
		}
	}
	File mTmpFile;
   File tempfile;
	File file;
	@SuppressLint("InflateParams")
	private void showPhotosDialog() {
		// Screen metrics size the dialog: on a 1080 x 1920 display the window is 1070 x 1919
		// pixels, pinned to the bottom.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_image);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		dialog.getWindow().setLayout(dm.widthPixels - 10, dm.heightPixels - 1);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button bt_pictake = (Button) dialog.findViewById(R.id.photograph);
		bt_pictake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog before starting its activity, so it never stays
				// open behind the camera or picker.
				dialog.dismiss();
				// 调用系统的拍照功能
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 设定拍照后照片存储路径
				if (hasSdcard()) {
					// The output file is named only when storage is mounted; onActivityResult
					// checks again and toasts when it is not.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
					 .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				
			}
		});
		Button bt_photo = (Button) dialog.findViewById(R.id.album);
		bt_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 选择本地照片进行裁剪
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(IMAGE_TYPE);
				// Picking any image type returns under PHOTO_REQUEST_GALLERY, which leads on to
				// crop.
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				
			}
		});

		Button bt_cancel = (Button) dialog.findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * 拍照图片裁剪
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system crop activity for a 1:1 crop scaled to 250 x 250 and returned as a
		// bitmap in the result extras; the result comes back under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, IMAGE_TYPE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// True only in the read-write mounted state; a read-only card counts as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 保存bitmap样式的头像
	 */
	public void savePic(Bitmap b) {
		// Replaces any earlier img.png in the external root with the new PNG, then starts the
		// upload. Upload happens only after the write succeeds; a failed open or write is logged
		// and nothing is sent.
		String strFileName = "";
		try {
			Log.i(TAG, "start savePic");
			File f = new File(sd, "img.png");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fos = new FileOutputStream(f);
			strFileName = f.getPath();
			Log.i(TAG, "strFileName 1= " + f.getPath());
			if (fos != null) {
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Log.i(TAG, "save pic OK!");
				imgPath = strFileName;
				// The multipart queue is built on first save because addPostUploadFileRequest
				// needs it and cannot build one itself.
				if (mSingleQueue == null) {
					mSingleQueue = Volley.newRequestQueue(mContext,
							new MultiPartStack());
				}
				changeUserHeadInfo(imgPath);
			}
		} catch (FileNotFoundException e) {
			Log.i(TAG, "FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "IOException");
			e.printStackTrace();
		}
	}
	
	/**
	 * 在子线程中下载并模糊头像，再在主线程中设为背景
	 */
	private void blurBackground(final String url) {
		// The download cannot run on the main thread, so a worker fetches and blurs the image and
		// lay_img.post hands the result back to the UI thread, where views may be changed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable blurred = BMapUtil.BoxBlurFilter(returnBitmap(url));
				lay_img.post(new Runnable() {
					@Override
					public void run() {
						drawable = blurred;
						lay_img.setBackgroundDrawable(drawable);
					}
				});
			}
		}).start();
	}

	/**
	 * Blocking download: opens the connection and decodes the stream, returning null when decoding
	 * fails or an IOException is caught. Callers must run it off the main thread, as
	 * blurBackground does.
	 */
	private Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return bitmap;
	}
}

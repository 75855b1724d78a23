/*
 * Shared base for the app's screens: a single reused toast, one loading circle at a time, and one-
 * or two-button dialogs whose clicks call the overridable onDialogOne and onDialogTwo hooks. It
 * also opens a share sheet from a ShareBean and sets up a WebView either for a URL or for an HTML
 * string, with cache files under the files dir, which clearWebViewCache can wipe recursively.
 * loadUrl pairs showDialog and dismissDialog through the loadingDialog field: it opens the circle,
 * and the page-progress callback closes it.
 */
package com.bm.dainitiyan.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.CrashHandler;
import com.bm.dainitiyan.bean.ShareBean;
import com.bm.dainitiyan.utils.LogUtils;
import com.bm.dainitiyan.view.XDialog;
import com.bm.dainitiyan.view.XToast;
import com.bm.xtools.base.BMBaseActivity;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public abstract class BaseActivity extends BMBaseActivity {

	/**
	 * Context for the dialogs, the share site name and the loading circle in loadUrl; it must
	 * point to a live Activity before those methods run, since each dialog is built on it.
	 */
	public Activity mContext;
	Dialog dialog;
	/* 加载圈 */
	protected XDialog loadingDialog;
	/* 提示 */
	private XToast tipsToast;
	// 左上角按钮
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
	public ImageButton imbtn_back;
	// 标题
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
	private TextView tv_title;
	// 右上侧第一个按钮
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
	protected ImageButton imbtn_right_one;
	protected FinalBitmap fb;

	/**
	 * 显示Toast提示
	 * 
	 * @param msg
	 * @param duration
	 */
	public void showToast(String msg, int duration) {
		// The toast is built once from the first call's message and duration and then reused, so
		// later durations are ignored: showToast("A", d1) creates it showing "A", then
		// showToast("B", d2) shows the same toast with text "B" and duration d1. Only below Ice
		// Cream Sandwich is it cancelled before showing again.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = XToast.makeText_2(getApplicationContext(), msg, duration);
		}
		tipsToast.show();
		tipsToast.setText(msg);
	}

	public void setTitle(String s) {
		BM_Tools.setText(tv_title, s);
	}

	@Override
	public void Init() {
		// Registers this screen's context with the CrashHandler singleton when the base Init hook
		// runs; a subclass overriding Init without calling super skips this.
		CrashHandler.getInstance().setContext(mContext);

	}

	public static void Log(String s) {
		LogUtils.d(s);
	}

	/**
	 * 自定义加载圈
	 * 
	 * @param mContext
	 * @param msg
	 *            自定义提示内容
	 */
	public void showDialog(Context mContext, String msg) {
		// Closing the previous circle first keeps at most one tracked loading circle; otherwise
		// the old one would stay on screen with no reference left to dismiss it. The mContext
		// parameter hides the field, so the circle uses the passed context.
		dismissDialog();
		loadingDialog = new XDialog(mContext, msg);
		loadingDialog.show();
	}

	/**
	 * 隐藏加载圈
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/**
	 * 显示一个按钮的对话框
	 * 
	 * @param msg
	 *            内容
	 * @param btn1
	 *            按钮文字
	 * @param title
	 *            标题
	 */
	protected void showOneDialog(String msg, String btn1, String title) {
		// The dialog field is overwritten each call; a dialog still open stays up, and its buttons
		// dismiss that dialog, not the newer one.
		dialog = new Dialog(mContext, R.style.Dialog_image);
		// The no-title feature must be requested before setContentView, as Android requires for
		// window features; the window attributes are read before show and written back after it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		// A null or empty title hides the title view, leaving only the message and the button.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}
		BM_Tools.setText(text_message, msg);
		BM_Tools.setText(btn_one, btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lParams);
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The single button reports 1 to onDialogOne before closing, while the two-button
				// dialog's left button reports 2 after closing, so an override can tell the two
				// dialogs apart by the argument.
				onDialogOne(1);
				shown.dismiss();
			}
		});
	}

	/**
	 * 单个按钮对话框点击
	 */
	protected void onDialogOne(int i) {
	}

	/**
	 * 显示两个按钮的对话框
	 * 
	 * @param msg
	 *            内容
	 * @param rightBtn
	 *            右边按钮文字
	 * @param liftBtn
	 *            左边按钮文字
	 * @param title
	 *            标题
	 */
	protected void showTwoDialog(String msg, String rightBtn, String liftBtn, String title) {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}
		BM_Tools.setText(text_message, msg);
		// The parameters list the right text before the left text, but btn_one takes the left text
		// and btn_two the right; swapping the arguments swaps the buttons and the hook each one
		// fires.
		BM_Tools.setText(btn_one, liftBtn);
		BM_Tools.setText(btn_two, rightBtn);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lParams);
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shown.dismiss();
				onDialogOne(2);

			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shown.dismiss();
				onDialogTwo();

			}
		});
	}

	/**
	 * 双个按钮对话框点击
	 */
	protected void onDialogTwo() {
	}

	/**
	 * 分享
	 * 
	 * @param context
	 * @param platformToShare
	 *            分享平台
	 * @param showContentEdit
	 *            内容是否可编辑
	 */
	public void showShare(Context context, ShareBean bean, String platformToShare, boolean showContentEdit) {
		OnekeyShare oks = new OnekeyShare();
		// An editable share is the non-silent mode, so showContentEdit true gives
		// setSilent(false). A null platformToShare leaves no fixed platform, and bean must be
		// non-null because its getters are read unguarded.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(bean.getTitle());
		// titleUrl是标题的网络链接，仅在人人网，QQ空间使用
		oks.setTitleUrl(bean.getTitleUrl());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(bean.getText());
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(bean.getImageUrl());
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(bean.getTitleUrl());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(mContext.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");

		oks.setShareFromQQAuthSupport(false);

		// 自定义图标
		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		// The enabled and disabled logos are both the launcher icon, so the custom entry looks the
		// same in either state, and its click listener does nothing of its own.
		Bitmap disableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		String label = "ShareSDK";
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		oks.setCustomerLogo(enableLogo, disableLogo, label, listener);

		oks.show(context);
	}

	protected void loadUrl(WebView webview, String url) {
		showDialog(mContext, "");
		webview.loadUrl(url);
		// Links clicked inside the page load in this same WebView, and returning true tells the
		// WebView that the override has handled the navigation.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control获取数据
		webview.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		webview.getSettings().setDatabaseEnabled(true);
		// The database and app-cache path is the files dir plus APP_CACAHE_DIRNAME, so
		// /data/x/files becomes /data/x/files/webcache, the same folder clearWebViewCache deletes.
		String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		Log.i(TAG, "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		webview.getSettings().setDatabasePath(cacheDirPath);
		// 设置Application caches缓存目录
		webview.getSettings().setAppCachePath(cacheDirPath);
		// 开启Application Cache功能
		webview.getSettings().setAppCacheEnabled(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		// This later setting replaces the LOAD_DEFAULT set above, so the page comes from cache
		// whenever a copy exists, even an expired one, and from the network only otherwise.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				System.out.println("--------------position=" + newProgress);
				// The loading circle opened at the start of loadUrl closes only when progress
				// reaches exactly 100; a load that stops short leaves it showing until
				// dismissDialog is called elsewhere.
				if (newProgress == 100) {
					dismissDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Shared by loadUrl, loadData and clearWebViewCache, so the folder that gets wiped is the one
	 * the WebViews write to.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	protected void loadData(WebView webview, String html) {
		String mimeType = "text/html; charset=UTF-8";
		// The string is loaded as HTML content, not fetched as a URL; no loading circle is shown
		// here. loadData reads it as a data URL, so % and # are escaped to stay in the page.
		webview.loadData(html == null ? null : html.replace("%", "%25").replace("#", "%23"), mimeType, null);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control获取数据
		webview.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		webview.getSettings().setDatabaseEnabled(true);

		String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		Log.i(TAG, "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		webview.getSettings().setDatabasePath(cacheDirPath);
		// 设置Application caches缓存目录
		webview.getSettings().setAppCachePath(cacheDirPath);
		// 开启Application Cache功能
		webview.getSettings().setAppCacheEnabled(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Unlike loadUrl, this progress callback never calls dismissDialog, so a circle
				// that a caller opened before loadData stays until the caller closes it.
				System.out.println("--------------position=" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// 清除WebView缓存
	public void clearWebViewCache() {

		// 清理Webview缓存数据库
		try {
			// Failures while deleting the two database files are caught and printed, so the folder
			// cleanup below still runs.
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Deletes depth-first: a folder's children go before the folder itself, because File.delete
	 * fails on a non-empty folder. Because it takes a File, it is a separate overload from
	 * Context.deleteFile(String), so the recursive call resolves to this method. A path that does
	 * not exist is only logged.
	 */
	public void deleteFile(File file) {

		Log.i(TAG, "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}
}

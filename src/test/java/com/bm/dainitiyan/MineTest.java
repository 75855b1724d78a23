/*
 * Drives the mine tab of IndexActivity and the screens reached from it (profile editing, head
 * picture, favourites, settings, feedback, password change and log-out) under Robolectric. Each
 * test clicks views by id, builds each opened screen with the inherited start or startNext
 * helpers, and waits on asynchronous server replies with waitFor before checking toasts, started
 * intents or the member's server profile read through info. For the head picture,
 * MediaStoreProvider and crop() answer the camera, gallery and crop requests, so the app's own
 * result handling runs unchanged. MediaStoreProvider's file list is static and is not cleared
 * here, so Uri numbers keep growing across calls.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.ui.daren.DarenDetailActivity;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.login.LoginActivity;
import com.bm.dainitiyan.ui.mine.AboutUsActivity;
import com.bm.dainitiyan.ui.mine.ChangePassActivity;
import com.bm.dainitiyan.ui.mine.EditPersonInfoActivity;
import com.bm.dainitiyan.ui.mine.FeedBackActivity;
import com.bm.dainitiyan.ui.mine.MyCollectActivity;
import com.bm.dainitiyan.ui.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The mine tab and the screens it leads to. */
public class MineTest extends JobTest {

	@Test
	public void mineTabSendsEveryRowToLoginUntilLoggedIn() throws Exception {
		// The controller is kept, not just the activity, so the test can later pause and resume
		// the same tab to make it re-read the stored login.
		ActivityController<IndexActivity> index = mineTab();
		Activity a = index.get();
		// While nobody is logged in, the tab shows the log-in text.
		assertTrue(allText(a).contains("登录"));
		// All six views, including the log-in text itself, must lead to LoginActivity while logged
		// out.
		for (int id : new int[] { R.id.my_edit_raly, R.id.my_myorder_raly, R.id.my_mycollect_raly, R.id.my_setting_raly,
				R.id.cciv_touxiang, R.id.my_login_tv }) {
			a.findViewById(id).performClick();
			opened(LoginActivity.class);
		}
		// a stored login with no member id is logged out too
		AppData.getInstance(app()).saveLogin(new LoginBean());
		// The pause and resume cycle is how this test makes the tab refresh after the stored login
		// changes.
		index.pause().resume();
		// Only five ids this time, because my_login_tv is not clicked in this round.
		for (int id : new int[] { R.id.my_edit_raly, R.id.my_myorder_raly, R.id.my_mycollect_raly, R.id.my_setting_raly, R.id.cciv_touxiang }) {
			a.findViewById(id).performClick();
			opened(LoginActivity.class);
		}
		login();
		index.pause().resume();
		// After login() the refreshed tab shows the member's nickname and hides the log-in text.
		waitFor(() -> allText(a).contains("小丁"));
		assertEquals(View.GONE, a.findViewById(R.id.my_login_tv).getVisibility());
	}

	@Test
	public void headImageFromCameraOrAlbumIsCroppedUploadedAndShown() throws Exception {
		// The bean is kept so info(bean) can later read this member's profile back from the
		// server.
		LoginBean bean = member("13900000002");
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Storage starts out removed so that the first camera attempt reaches the no-card branch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity a = mineTab().get();
		// The default nickname ends in the phone number's last four digits: 13900000002 gives
		// 用户0002.
		waitFor(() -> allText(a).contains("用户0002"));
		Dialog dialog = photoDialog(a);
		WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
		// The dialog window must have a real height and must not be wider than the screen.
		assertTrue(size.height > 0 && size.width <= a.getResources().getDisplayMetrics().widthPixels);
		assertEquals("[拍照, 从相册选择, 取消]", texts(dialog.getWindow().getDecorView()).toString());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// the camera without a card
		photoDialog(a).findViewById(R.id.photograph).performClick();
		// The camera result comes back as RESULT_OK with no data, and with no card the app must
		// answer with the toast below instead of cropping.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("未找到存储卡，无法存储照片！", lastToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photoDialog(a).findViewById(R.id.photograph).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where the output Uri points
		try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
			// JPEG at quality 90 can shift the colour a little, which is why shows() allows a
			// small difference.
			picture(0xff2080c0).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// crop() answers the crop request the app starts after the camera returns, and that
		// request must point at the file just written.
		crop(a);
		// The upload is seen through the server, so the loop polls until headImgUrl is no longer
		// empty.
		waitFor(() -> !info(bean).getString("headImgUrl").isEmpty());
		assertTrue(shows(0xff2080c0, ((ImageView) a.findViewById(R.id.cciv_touxiang)).getDrawable()));
		// The first URL is kept so the album upload can be recognised by a different value.
		String first = info(bean).getString("headImgUrl");

		photoDialog(a).findViewById(R.id.album).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Action and MIME type are joined so that one comparison checks both.
		assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
		File file = new File(app().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(0xffc04020).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// add() registers the file and returns a content Uri numbered by the list size, and the
		// app reads the picture through that Uri.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStoreProvider.add(file)));
		crop(a);
		waitFor(() -> !info(bean).getString("headImgUrl").equals(first));
		// with no network the upload fails: the loading circle closes and says so
		offline();
		photoDialog(a).findViewById(R.id.album).performClick();
		// The same file is registered again and gets the next Uri number, so the gallery answer
		// still resolves.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(MediaStoreProvider.add(file)));
		crop(a);
		waitFor(() -> "网络连接错误".equals(lastToast()));
		// The newest dialog is the loading circle, and it must be closed after the failed upload.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Going back online lets the fresh mine tab below load the profile from the server.
		online();
		// a new mine tab shows the server's picture and its blurred background
		Activity again = mineTab().get();
		ImageView head = (ImageView) again.findViewById(R.id.cciv_touxiang);
		waitFor(() -> shows(0xffc04020, head.getDrawable()));
		// A one-colour picture keeps its colour when blurred, so the centre-pixel check also works
		// for the blurred background.
		waitFor(() -> shows(0xffc04020, again.findViewById(R.id.lay_img).getBackground()));
	}

	@Test
	public void personalInfoIsFilledFromTheServerAndSaved() throws Exception {
		LoginBean bean = member("13900000003");
		ActivityController<IndexActivity> index = mineTab();
		index.get().findViewById(R.id.my_edit_raly).performClick();
		EditPersonInfoActivity a = startNext(EditPersonInfoActivity.class);
		waitFor(() -> allText(a).contains("用户0003"));
		// Sex, city and phone are joined with "|", so the empty city shows up as "||" between 男
		// and the phone number.
		assertEquals("男||13900000003", text(a, R.id.tv_sex_iv) + "|" + text(a, R.id.edit_city_iv) + "|" + text(a, R.id.edit_tel_iv));
		type(a, R.id.edit_nick_etv, "小红");
		a.findViewById(R.id.tv_sex_iv).performClick();
		// Choosing btn_sex_gire is what turns into gender "2" in the saved profile below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sex_gire).performClick();
		type(a, R.id.edit_city_iv, "上海");
		type(a, R.id.edit_tel_iv, "13911112222");
		a.findViewById(R.id.btn_edit_baocun).performClick();
		waitFor(a::isFinishing);
		assertEquals("修改成功", lastToast());
		// JSONObject equality compares the whole map, so any extra or changed field fails, and
		// headImgUrl stays "" because no picture was uploaded.
		assertEquals(JSON.parseObject("{\"nickName\":\"小红\",\"gender\":\"2\",\"cityName\":\"上海\",\"contactNumber\":\"13911112222\",\"headImgUrl\":\"\"}"),
				info(bean));
		// Resuming the tab must show the new nickname from the server.
		index.pause().resume();
		waitFor(() -> allText(index.get()).contains("小红"));
	}

	@Test
	public void personalInfoChecksAndLoggedOut() throws Exception {
		login();
		EditPersonInfoActivity a = start(EditPersonInfoActivity.class);
		waitFor(() -> allText(a).contains("小丁"));
		// Each row is nickname, city, phone and expected toast: an 11-character nickname is over
		// the limit of 10, an empty city and the city hint text itself are both refused, and
		// "12345" fails the phone check.
		String[][] cases = { { "一二三四五六七八九十一", "北京", "13800138000", "昵称不能超过10个字" },
				{ "小丁", "", "13800138000", "请填写您的所在城市" }, { "小丁", "请填写您的所在城市", "13800138000", "请填写您的所在城市" },
				{ "小丁", "北京", "", "请填写您的联系电话" }, { "小丁", "北京", "12345", "请输入正确的手机号" } };
		for (String[] c : cases) {
			type(a, R.id.edit_nick_etv, c[0]);
			type(a, R.id.edit_city_iv, c[1]);
			type(a, R.id.edit_tel_iv, c[2]);
			a.findViewById(R.id.btn_edit_baocun).performClick();
			// The toast is read right after the click with no waiting, so these checks must finish
			// before any request is sent.
			assertEquals(c[3], lastToast());
		}
		// None of the refused saves may close the screen.
		assertFalse(a.isFinishing());
		AppData.getInstance(app()).LoginOut();
		// A freshly started screen after LoginOut() must ask for a log-in instead of saving.
		start(EditPersonInfoActivity.class).findViewById(R.id.btn_edit_baocun).performClick();
		confirmLogin("您还未登录，无法修改个人信息，是否登录？");
	}

	@Test
	public void favouritesListActivitiesAndExpertsPagedAndOpenTheirDetail() throws Exception {
		LoginBean bean = member("13900000004");
		// Each string closes the favType value and adds a refId, so "1\",\"refId\":\"2" stores
		// favType 1 with refId 2: two activities (1 and 2) and one expert (3).
		for (String fav : new String[] { "1\",\"refId\":\"1", "1\",\"refId\":\"2", "2\",\"refId\":\"3" }) {
			post("favourite/addFavourite.htm?", p(bean) + ",\"favType\":\"" + fav + "\"}");
		}
		mineTab().get().findViewById(R.id.my_mycollect_raly).performClick();
		MyCollectActivity a = startNext(MyCollectActivity.class);
		waitFor(() -> allText(a).contains("胡同美食探店"));
		// Row texts are joined with "|": title, expert name, then the price sign.
		assertTrue(allText(a).contains("长城徒步一日游|丁一|￥"));
		ListView list = (ListView) a.findViewById(R.id.my_collect_lv);
		// The three favourites fit on one page, so asking for more gives the no-more toast and
		// leaves the rows in place.
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		assertTrue(allText(a).contains("胡同美食探店"));
		row(list, 0).performClick();
		// The first activity row carries activityId "2" to the detail screen.
		assertEquals("2", opened(ActivityDetailsActivity.class).getStringExtra("activityId"));

		// The expert tab swaps the list contents, so activity titles must disappear.
		a.findViewById(R.id.ll_mycollect_daren).performClick();
		waitFor(() -> allText(a).contains("李文"));
		assertFalse(allText(a).contains("胡同美食探店"));
		row(list, 0).performClick();
		assertEquals("3", opened(DarenDetailActivity.class).getStringExtra("eId"));

		// a load that fails, or that the server refuses, stops the footer
		loadMoreOffline(list);
		// Logging out only on the server keeps the local login, so the next page request is
		// refused with "请先登录".
		post("logout/logout.htm?", "{\"memberId\":\"" + bean.getMemberId() + "\"}");
		loadMore(list);
		waitFor(() -> "请先登录".equals(lastToast()));
		// After the refusal the footer must stop loading instead of spinning on.
		assertFalse(loading(list));
	}

	@Test
	public void favouritesEmptyOrLoggedOut() throws Exception {
		member("13900000006");
		start(MyCollectActivity.class);
		// A member with no favourites gets the "暂无数据" toast.
		waitFor(() -> "暂无数据".equals(lastToast()));
		AppData.getInstance(app()).LoginOut();
		start(MyCollectActivity.class);
		// With no stored login the screen goes straight to LoginActivity.
		opened(LoginActivity.class);
	}

	@Test
	public void settingsClearCacheAndAboutUs() throws Exception {
		login();
		mineTab().get().findViewById(R.id.my_setting_raly).performClick();
		SettingActivity a = startNext(SettingActivity.class);
		// A file is planted under files/webcache so that clearing the cache can be seen on disk.
		File cache = new File(a.getFilesDir(), "webcache/page.html");
		cache.getParentFile().mkdirs();
		assertTrue(cache.createNewFile());
		a.findViewById(R.id.setting_clearn_huancun_raly).performClick();
		assertEquals("清除缓存成功", lastToast());
		// The whole webcache directory must be gone, not just the file.
		assertFalse(cache.getParentFile().exists());

		a.findViewById(R.id.setting_about_us_raly).performClick();
		AboutUsActivity about = startNext(AboutUsActivity.class);
		// The about text comes from the server, so the loop polls until intro returns something.
		waitFor(() -> intro(about, R.id.wv_about_us) != null);
		assertTrue(intro(about, R.id.wv_about_us).contains("客服电话：400-000-0000"));
	}

	@Test
	public void feedbackRefusesEmptyStripsEmojiAndIsSent() throws Exception {
		login();
		start(SettingActivity.class).findViewById(R.id.setting_feed_back_raly).performClick();
		FeedBackActivity a = startNext(FeedBackActivity.class);
		a.findViewById(R.id.btn_feedback_tijiao).performClick();
		// Submitting with nothing typed only shows a toast.
		assertEquals("请输入反馈内容", lastToast());
		type(a, R.id.edt_feedback_info, "很好用\uD83D\uDE00，谢谢\u2764");
		assertEquals("很好用，谢谢", text(a, R.id.edt_feedback_info));
		a.findViewById(R.id.btn_feedback_tijiao).performClick();
		waitFor(a::isFinishing);
		assertEquals("提交成功", lastToast());
	}

	@Test
	public void changePasswordChecksThenLogsInAgain() throws Exception {
		LoginBean bean = member("13900000005");
		start(SettingActivity.class).findViewById(R.id.setting_change_pass_raly).performClick();
		ChangePassActivity a = startNext(ChangePassActivity.class);
		// Each row is old, new and confirm password, then the expected toast, checked in this
		// order: empty old, old shorter than 6 ("123"), empty new, empty confirm, mismatch, wrong
		// old password from the server, success.
		String[][] cases = { { "", "", "", "请输入原密码" }, { "123", "", "", "密码长度为6-16位" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abcdefg", "", "请确认新密码" }, { "123456", "abcdefg", "abcdefgh", "两次输入的密码不一致" },
				{ "654321", "abcdefg", "abcdefg", "原密码错误" }, { "123456", "abcdefg", "abcdefg", "修改成功" } };
		for (String[] c : cases) {
			type(a, R.id.edt_change_pass, c[0]);
			type(a, R.id.edt_change_new_pass, c[1]);
			type(a, R.id.edt_change_comfirem_pass, c[2]);
			a.findViewById(R.id.btn_wancheng).performClick();
			// waitFor is used because the last two cases need a server reply.
			waitFor(() -> c[3].equals(lastToast()));
		}
		// A successful change opens LoginActivity with the extra resetPass set to "resetPass".
		assertEquals("resetPass", opened(LoginActivity.class).getStringExtra("resetPass"));
		start(LoginActivity.class, "resetPass", "resetPass");
		// Starting LoginActivity with that extra leaves no stored login.
		assertNull(AppData.getInstance(app()).getLogin());
		// The new password "abcdefg" (7 characters, inside 6–16) must log in with status 1.
		assertEquals(1, JSON.parseObject(post("login/doLogin.htm?", "{\"phoneNo\":\"13900000005\",\"pwd\":\"abcdefg\",\"platForm\":\"A\"}"))
				.getIntValue("status"));
		// The session behind the old bean is refused afterwards.
		assertEquals("请先登录", myInfo(bean).getString("msg"));
	}

	@Test
	public void logOutDropsTheLogin() throws Exception {
		login();
		SettingActivity a = start(SettingActivity.class);
		a.findViewById(R.id.setting_btn_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认退出?", text(dialog, R.id.text_message));
		// btn_one confirms the "确认退出?" dialog.
		dialog.findViewById(R.id.btn_one).performClick();
		waitFor(a::isFinishing);
		assertNull(AppData.getInstance(app()).getLogin());
		SettingActivity out = start(SettingActivity.class);
		out.findViewById(R.id.setting_btn_tv).performClick();
		// Logging out with no stored login only shows a toast.
		assertEquals("您当前未登录，不需要退出登录", lastToast());
		// Feedback and password change both need a login and open LoginActivity.
		for (int id : new int[] { R.id.setting_feed_back_raly, R.id.setting_change_pass_raly }) {
			out.findViewById(id).performClick();
			opened(LoginActivity.class);
		}
	}

	/** The system's media store as far as the camera and the gallery need it: files scanned into content Uris. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Position in this static list plus one is the number at the end of the content Uri, for
		 * example the first add() gives .../media/1 and file() maps 1 back to index 0.
		 */
		static final List<File> files = new ArrayList<File>();

		static Uri add(File file) {
			files.add(file);
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		static File file(Uri uri) {
			// file: Uris map straight to their path, and every other Uri is read by its last
			// segment, which must be a number handed out by add().
			return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as an image.
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The crop screen: hands back the asked-for square of the picture as the "data" extra. */
	private static void crop(Activity a) {
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Decodes the file behind the crop request's data Uri, so the picture must already be on
		// disk there.
		Bitmap picture = BitmapFactory.decodeFile(MediaStoreProvider.file(crop.getData()).getPath());
		// outputX and outputY default to 0, and createScaledBitmap throws on a zero size, so the
		// app's crop intent must carry both.
		int x = crop.getIntExtra("outputX", 0), y = crop.getIntExtra("outputY", 0);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, x, y, true)));
	}

	private static Dialog photoDialog(Activity a) {
		// Tapping the head picture opens the photo dialog, taken as the newest dialog.
		a.findViewById(R.id.cciv_touxiang).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static Bitmap picture(int colour) {
		// A 640×480 bitmap filled with one colour, so every pixel, the centre included, has that
		// colour.
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private static boolean shows(int colour, Drawable d) {
		// Anything but a BitmapDrawable counts as not shown, so waitFor keeps polling.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Only the centre pixel is compared, and that is enough for one-colour pictures.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// The three channel differences are summed and must stay under 12, for example an offset
		// of 3 on each channel gives 9 and passes, and alpha is ignored.
		return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
				+ Math.abs(Color.blue(c) - Color.blue(colour)) < 12;
	}

	private static ActivityController<IndexActivity> mineTab() {
		// setup() creates, starts and resumes the activity before the fourth tab is clicked.
		ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
		index.get().findViewById(R.id.tab_rb_4).performClick();
		// settle() lets the tab switch and its pending work run before the controller is returned.
		settle();
		return index;
	}

	private static JSONObject info(LoginBean bean) {
		// The profile fields sit under "data" in the myInfo reply.
		return myInfo(bean).getJSONObject("data");
	}
}

/*
 * Checks the experts and tips tabs of the main screen and the detail screens they open, covering
 * rows, paging, city choice, favourites and sharing, against replies from the server that JobTest
 * starts. Each test starts activities through JobTest's helpers and then alternates taps with
 * waitFor, which runs the main looper until the server's reply has reached the views. Robolectric
 * does not launch the activities the app asks for, so startNext builds the one last requested from
 * its intent and checks its class. Going offline only moves the proxy port, and JobTest's @After
 * online() moves it back before the next test.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.dainitiyan.ui.daren.DarenDetailActivity;
import com.bm.dainitiyan.ui.gonglve.GongLveDetailActivity;
import com.bm.dainitiyan.ui.gonglve.SelectCityDialog;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.index.activity.ShareActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The experts and tips tabs, an expert's and a tip's detail. */
public class ExpertsAndTipsTest extends JobTest {

	@Test
	public void expertsTabPagedListOpensExpert() {
		IndexActivity index = tab(R.id.tab_rb_2);
		ListView list = (ListView) index.findViewById(R.id.daren_lv);
		// rows() leaves out the footer, so 3 means three experts, not two experts plus the "more"
		// footer.
		waitFor(() -> rows(list) == 3);
		// rowTexts joins every visible text of every row with "|", so this checks each expert's
		// name and slogan in order.
		assertTrue(rowTexts(list).contains("丁一|带你走遍京郊的野长城|王小美|吃遍大街小巷的老字号|李文|把历史讲成故事"));
		// a failed page stops its spinner
		loadMoreOffline(list);
		// After the failed offline page, this retries online, but the server has no further page,
		// so the app shows a "no more data" toast and the count stays at 3.
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		assertEquals(3, rows(list));
		// The row view itself is clicked, not the list item, and startNext fails unless the
		// requested intent names DarenDetailActivity.
		row(list, 1).performClick();
		DarenDetailActivity expert = startNext(DarenDetailActivity.class);
		waitFor(() -> allText(expert).contains("王小美"));
	}

	@Test
	public void expertDetailActivitiesCommentsAndShare() {
		DarenDetailActivity expert = openExpert();
		ImageView head = (ImageView) expert.findViewById(R.id.cciv_daren_detail_daren_touxiang);
		// The head image arrives separately from the detail text, so it is awaited on its own.
		waitFor(() -> head.getDrawable() != null);
		assertTrue(allText(expert).contains("达人详情|丁一|带你走遍京郊的野长城|户外领队|TA的活动|活动评论"));
		// intro reads the HTML last handed to the WebView through loadData, so the introduction is
		// checked as data rather than as rendered text.
		assertTrue(intro(expert, R.id.webview).contains("丁一，十年户外领队经验"));
		ListView list = (ListView) expert.findViewById(R.id.lv_scorllview);
		assertEquals(3, rows(list));
		assertTrue(rowTexts(list).contains("长城徒步一日游|￥99|外滩夜跑派对|￥80|西湖亲子骑行|￥299"));
		// Position 2 is the third activity, and its detail shows the title wrapped in 【】.
		list.performItemClick(row(list, 2), 2, 2);
		ActivityDetailsActivity act = startNext(ActivityDetailsActivity.class);
		waitFor(() -> allText(act).contains("【西湖亲子骑行】"));

		// This tap switches the same list from activities to comments, and each comment row reads
		// nickname, time and text.
		expert.findViewById(R.id.ll_daren_detail_daren).performClick();
		waitFor(() -> rowTexts(list).contains("爬山的猫|2024-05-02 18:20|领队很专业，风景太美了！"));
		assertEquals(3, rows(list));
		list.performItemClick(row(list, 0), 0, 0);
		// startNext already took the earlier activity intent, so null here means that tapping a
		// comment started nothing.
		assertNull(nextStarted());

		expert.findViewById(R.id.imbtn_right_one).performClick();
		startNext(ShareActivity.class).findViewById(R.id.ib_xinlang).performClick();
		// The shared text has five lines: the platform, the title, the expert's name, a link whose
		// refId 1 matches eId "1" with type 2, and the image; the tip share uses type 3.
		assertEquals("分享到SinaWeibo\n带你体验分享\n丁一\nhttp://203.0.113.1/dainty/app/share/share2SocialMedia.htm?refId=1&type=2\n"
				+ "http://203.0.113.10/img/expert1.png", OnekeyShare.getLastShown());
		// an expert whose detail failed to load has nothing to share
		offline();
		// A detail started offline never receives data, so its share tap must start nothing.
		start(DarenDetailActivity.class, "eId", "1").findViewById(R.id.imbtn_right_one).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void favouriteAndUnfavouriteExpert() throws Exception {
		// No login() has run yet, so the star asks the member to log in, and confirmLogin expects
		// LoginActivity after the dialog is confirmed.
		openExpert().findViewById(R.id.imbtn_right_two).performClick();
		confirmLogin("您还未登录，无法收藏达人，是否登录？");

		login();
		DarenDetailActivity expert = openExpert();
		ImageButton star = (ImageButton) expert.findViewById(R.id.imbtn_right_two);
		// getCreatedFromResId shows which drawable the star holds: unfilled, filled after the
		// favourite succeeds, then unfilled again.
		assertEquals(R.drawable.huodong_weishoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertEquals(R.drawable.huodong_shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		waitFor(() -> "取消收藏".equals(lastToast()));
		assertEquals(R.drawable.huodong_weishoucang, shadowOf(star.getDrawable()).getCreatedFromResId());

		// back on the screen logged in, the comments tab keeps its comments
		ActivityController<DarenDetailActivity> back = Robolectric.buildActivity(DarenDetailActivity.class, expert.getIntent()).setup();
		// This second instance is built from the first one's intent, so it shows the same expert.
		ListView list = (ListView) back.get().findViewById(R.id.lv_scorllview);
		back.get().findViewById(R.id.ll_daren_detail_daren).performClick();
		waitFor(() -> rowTexts(list).contains("爬山的猫"));
		// The pause and resume run the screen's return path, and the wait for the dialog lets any
		// reload finish before the comments are checked.
		back.pause().resume();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(rowTexts(list).contains("爬山的猫"));
	}

	@Test
	public void tipsTabPagedByCity() {
		IndexActivity index = tab(R.id.tab_rb_3);
		ListView list = (ListView) index.findViewById(R.id.gonglue_lv);
		waitFor(() -> rows(list) == 3);
		assertTrue(rowTexts(list).contains("北京胡同漫步指南|长城徒步装备清单|故宫参观路线推荐"));
		// a failed page stops its spinner and is asked again; a new page keeps the list where it was
		loadMoreOffline(list);
		// Position 3 is the footer after three rows, so getFirstVisiblePosition staying above 0
		// later shows that the new page did not scroll the list back to the top.
		list.setSelection(3);
		loadMore(list);
		// The second page adds one tip, making four rows, and the next request brings none.
		waitFor(() -> rows(list) == 4);
		assertTrue(list.getFirstVisiblePosition() > 0);
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		assertEquals(4, rows(list));

		Button city = (Button) index.findViewById(R.id.btn_location);
		city.performClick();
		// The peek leaves the intent queued for startNext, and the request code is kept because
		// the dialog's result has to be delivered to index by hand below.
		int requestCode = shadowOf(index).peekNextStartedActivityForResult().requestCode;
		SelectCityDialog dialog = startNext(SelectCityDialog.class);
		ListView cities = (ListView) dialog.findViewById(R.id.lv_city);
		waitFor(() -> rows(cities) == 5);
		assertEquals("全国|北京|上海|广州|杭州", rowTexts(cities));
		// Row 1 is checked when the dialog opens.
		assertTrue(((CheckedTextView) row(cities, 1)).isChecked());
		cities.performItemClick(row(cities, 2), 2, 2);
		ShadowActivity result = shadowOf(dialog);
		assertTrue(dialog.isFinishing());
		shadowOf(index).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
		// For 上海 the server has a single tip, and the city button takes the chosen name.
		waitFor(() -> rows(list) == 1);
		assertEquals("外滩夜景最佳机位", rowTexts(list));
		assertEquals("上海", city.getText().toString());
	}

	@Test
	public void tipDetailAndShare() {
		IndexActivity index = tab(R.id.tab_rb_3);
		ListView list = (ListView) index.findViewById(R.id.gonglue_lv);
		waitFor(() -> rows(list) == 3);
		row(list, 0).performClick();
		GongLveDetailActivity tip = startNext(GongLveDetailActivity.class);
		// intro stays null until loadData has been called, so this waits for the tip's detail.
		waitFor(() -> intro(tip, R.id.wv_gonglve_detail) != null);
		assertTrue(allText(tip).contains("攻略详情|北京胡同漫步指南"));
		assertTrue(intro(tip, R.id.wv_gonglve_detail).contains("从南锣鼓巷出发"));
		tip.findViewById(R.id.imbtn_right_one).performClick();
		startNext(ShareActivity.class).findViewById(R.id.ib_qq).performClick();
		assertEquals("分享到QQ\n带你体验分享\n北京胡同漫步指南\nhttp://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId=1&type=3\n"
				+ "http://203.0.113.10/img/tip1.png", OnekeyShare.getLastShown());
	}

	@Test
	public void unknownExpertAndTip() {
		start(DarenDetailActivity.class, "eId", "99");
		// The server knows no expert with eId 99.
		waitFor(() -> "该达人不存在".equals(lastToast()));

		// the tip's share waits for its detail
		GongLveDetailActivity tip = start(GongLveDetailActivity.class, "tipId", "99");
		waitFor(() -> "该攻略不存在".equals(lastToast()));
		tip.findViewById(R.id.imbtn_right_one).performClick();
		assertNull(nextStarted());
	}

	/** The first expert's detail, opened as an experts row opens it. */
	private static DarenDetailActivity openExpert() {
		// Waiting for a label that comes from the detail reply ensures the screen is filled before
		// the caller checks it.
		DarenDetailActivity expert = start(DarenDetailActivity.class, "eId", "1");
		waitFor(() -> allText(expert).contains("户外领队"));
		return expert;
	}
}

/*
 * Exercises start-up (splash, a guide shown once, then home), the four home tabs with double-back
 * exit, and the activities tab: paging, pull-to-refresh, the banner's targets by type, the city
 * dialog, the category filter and keyword search. Screens opened by a click are taken from
 * nextStarted or startNext and built by hand, and results go back through receiveResult, so each
 * hand-off between screens is checked explicitly. The helpers at the top read activity titles out
 * of list rows, replay a finger pull, and open home only once its first three activities are
 * listed.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.dainitiyan.ui.gonglve.GongLveDetailActivity;
import com.bm.dainitiyan.ui.gonglve.SelectCityDialog;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.huodong.activity.ClassificationActivity;
import com.bm.dainitiyan.ui.huodong.activity.SearchActivity;
import com.bm.dainitiyan.ui.huodong.activity.SearchResultsActivity;
import com.bm.dainitiyan.ui.index.activity.GuideActivity;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.index.activity.SplashActivity;
import com.bm.dainitiyan.ui.index.activity.WebViewActivity;
import com.bm.dainitiyan.ui.index.fragment.FindActivityFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up with the guide, the home tabs, and the activities tab with its banner, city,
 * category filter and keyword search.
 */
public class StartAndActivitiesTabTest extends JobTest {

	/** The activity names an activity list shows, in order. */
	private static List<String> titles(ListView lv) {
		// Loops over rows(lv), taking each row's texts and cutting out the title between its
		// brackets.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++) {
			String row = String.join("|", texts(row(lv, i)));
			// "丁一|￥99|【长城徒步一日游】|…" gives "长城徒步一日游", and every row must hold both 【 and 】.
			out.add(row.substring(row.indexOf('【') + 1, row.indexOf('】')));
		}
		return out;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** A pull down past the refresh height and a release, as the finger does it. */
	private static void pullDown(View lv) {
		// All events share one down time, and each move's event time grows with y.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Twenty moves, from 210 to 400 in steps of 10, pull the finger 200 px below the
		// touch-down point.
		for (int y = 210; y <= 400; y += 10) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static IndexActivity home() {
		IndexActivity index = start(IndexActivity.class);
		// Home counts as ready once the activities list holds its first three rows.
		waitFor(() -> rows(list(index, R.id.lv_huodong)) == 3);
		return index;
	}

	private static void back(Activity activity) {
		// Sends both halves of a back key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsSplashThenGuideOnceThenHome() {
		SplashActivity splash = start(SplashActivity.class);
		ImageView picture = (ImageView) splash.findViewById(R.id.imagv_splash);
		// The splash picture is shown, but nothing is started yet.
		waitFor(() -> picture.getDrawable() != null);
		assertNull(nextStarted());
		// Advancing the main looper by three seconds runs the splash's delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GuideActivity guide = startNext(GuideActivity.class);
		assertTrue(splash.isFinishing());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.adv_pager);
		waitFor(() -> pager.getAdapter() != null);
		// The guide has three pages, and the enter button stays hidden until the last one (index
		// 2).
		assertEquals(3, pager.getAdapter().getCount());
		View enter = guide.findViewById(R.id.tvInNew);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2);
		settle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		startNext(IndexActivity.class);
		assertTrue(guide.isFinishing());

		// the second launch goes straight home
		start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		startNext(IndexActivity.class);

		// a splash left before its 3 s opens nothing, and a failed guide request closes its spinner
		Robolectric.buildActivity(SplashActivity.class).setup().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(nextStarted());
		offline();
		start(GuideActivity.class);
		// Offline, the guide's loading dialog must close again.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tabsSwitchFragmentsAndBackTwiceExits() throws Exception {
		IndexActivity index = home();
		int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4 };
		// Text that identifies each tab; the loop ends on tab 0 so the first tab is checked after
		// being left.
		String[] shows = { "长城徒步一日游", "带你走遍京郊的野长城", "北京胡同漫步指南", "登录" };
		for (int t : new int[] { 1, 2, 3, 0 }) {
			index.findViewById(tabs[t]).performClick();
			waitFor(() -> allText(index).contains(shows[t]));
			for (int i = 0; i < 4; i++) {
				// fragments.get(i) must be visible exactly when i is the tab just clicked.
				assertEquals("tab " + t + " fragment " + i, i == t, index.fragments.get(i).isVisible());
			}
		}

		// The toasts are cleared so that lastToast reports this press only.
		ShadowToast.reset();
		back(index);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(index.isFinishing());
		// a second press after two seconds only warns again
		Thread.sleep(2100);
		ShadowToast.reset();
		back(index);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(index.isFinishing());
		back(index);
		// A third press inside the window closes the home screen.
		assertTrue(index.isFinishing());
	}

	@Test
	public void activitiesTabPagesRefreshesAndLoadsMore() {
		IndexActivity index = home();
		ListView lv = list(index, R.id.lv_huodong);
		assertEquals("北京", text(index, R.id.btn_address));
		assertEquals(List.of("长城徒步一日游", "胡同美食探店", "故宫文化讲堂"), titles(lv));
		String first = String.join("|", texts(row(lv, 0)));
		// Row texts join to expert, price, bracketed title and so on, ending with the labels.
		assertTrue(first.startsWith("丁一|￥99|【长城徒步一日游】|"));
		assertTrue(first.endsWith("|户外活动|运动体育"));
		ViewPager banner = (ViewPager) index.findViewById(R.id.adv_pager);
		// The banner must end up with three pages.
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);

		// a failed page stops its spinner and is asked again; a new page keeps the list where it was
		loadMoreOffline(lv);
		// Scrolling down first lets the test see that a new page does not jump the list back to
		// the top.
		lv.setSelection(4);
		loadMore(lv);
		waitFor(() -> rows(lv) == 4);
		assertTrue(lv.getFirstVisiblePosition() > 0);
		lv.setSelection(0);
		// The second page adds a fourth activity.
		assertEquals("胡同摄影特训营", titles(lv).get(3));
		ShadowToast.reset();
		loadMore(lv);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		// An empty third page leaves four rows.
		assertEquals(4, rows(lv));

		pullDown(lv);
		waitFor(() -> rows(lv) == 3);
		// Pulling down reloads from the first page, back to three rows.
		assertEquals(List.of("长城徒步一日游", "胡同美食探店", "故宫文化讲堂"), titles(lv));
	}

	@Test
	public void bannerOpensDetailTipOrWebPageByType() {
		IndexActivity index = home();
		ViewPager banner = (ViewPager) index.findViewById(R.id.adv_pager);
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
		// the pager holds the page shown and its neighbours: pages 0-1, then 1-2
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Pages 0 and 2 between them put all three banner pages among the children, and keying by
		// class name drops the repeated middle page.
		for (int page : new int[] { 0, 2 }) {
			banner.setCurrentItem(page, false);
			settle();
			for (int i = 0; i < banner.getChildCount(); i++) {
				banner.getChildAt(i).performClick();
				Intent intent = nextStarted();
				opened.put(intent.getComponent().getClassName(), intent);
			}
		}
		// Each of the three pages leads to a different screen.
		assertEquals(3, opened.size());
		Intent act = opened.get(ActivityDetailsActivity.class.getName());
		assertEquals("1", act.getStringExtra("activityId"));
		// The activity entry also passes its price.
		assertEquals("99", act.getStringExtra("actPrice"));
		assertEquals("1", opened.get(GongLveDetailActivity.class.getName()).getStringExtra("tipId"));

		ActivityDetailsActivity detail = start(ActivityDetailsActivity.class, act);
		waitFor(() -> allText(detail).contains("长城徒步一日游"));
		GongLveDetailActivity tip = start(GongLveDetailActivity.class, opened.get(GongLveDetailActivity.class.getName()));
		waitFor(() -> allText(tip).contains("北京胡同漫步指南"));
		WebViewActivity web = start(WebViewActivity.class, opened.get(WebViewActivity.class.getName()));
		assertTrue(allText(web).contains("认识达人丁一"));
		// The web screen loads the share page with refId=1 and type=2.
		assertEquals("http://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId=1&type=2",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// entries with no picture are left out, and each picture opens its own entry
		((FindActivityFrag) index.fragments.get(0)).onNetSuccess("{\"status\":1,\"data\":{\"httpurl\":\"http://203.0.113.10/img/\",\"cirpList\":["
				+ "{\"type\":\"2\",\"refId\":\"1\"},{\"type\":\"2\",\"cImgPath\":\"\"},{\"type\":\"1\",\"refId\":\"2\",\"cImgPath\":\"banner1.png\"}]}}", 2);
		waitFor(() -> banner.getChildCount() == 1);
		banner.getChildAt(0).performClick();
		// The one remaining picture opens activity 2.
		assertEquals("2", opened(ActivityDetailsActivity.class).getStringExtra("activityId"));
	}

	@Test
	public void cityDialogClosedKeepsCityOrChoiceReloadsList() {
		IndexActivity index = home();
		// closed with a touch outside: the city and the list stay
		index.findViewById(R.id.btn_address).performClick();
		Intent request = nextStarted();
		SelectCityDialog dialog = start(SelectCityDialog.class, request);
		waitFor(() -> list(dialog, R.id.lv_city).getAdapter() != null);
		long t = SystemClock.uptimeMillis();
		// A touch at (400, 700) falls outside the dialog's content, which finishes it as
		// cancelled.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 700, 0));
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		// The result is handed back by hand, and a cancelled result must change neither city nor
		// list.
		shadowOf(index).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		settle();
		assertEquals("北京", text(index, R.id.btn_address));
		ListView lv = list(index, R.id.lv_huodong);
		assertEquals(List.of("长城徒步一日游", "胡同美食探店", "故宫文化讲堂"), titles(lv));

		index.findViewById(R.id.btn_address).performClick();
		Intent choose = nextStarted();
		// The current city goes along to the dialog.
		assertEquals("北京", choose.getStringExtra("cityName"));
		SelectCityDialog cityList = start(SelectCityDialog.class, choose);
		ListView cities = list(cityList, R.id.lv_city);
		waitFor(() -> cities.getAdapter() != null);
		assertEquals("全国|北京|上海|广州|杭州", rowTexts(cities));
		// The five cities are listed, and the current one (row 1) is checked.
		assertTrue(((CheckedTextView) row(cities, 1)).isChecked());
		// Choosing row 2 (上海) finishes the dialog with that city.
		cities.performItemClick(cities.getChildAt(2), 2, 2);
		assertTrue(cityList.isFinishing());
		shadowOf(index).receiveResult(choose, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
		// The new city reloads the list, which shows a single activity.
		waitFor(() -> rows(lv) == 1);
		assertEquals(List.of("外滩夜跑派对"), titles(lv));
		assertEquals("上海", text(index, R.id.btn_address));
	}

	@Test
	public void categoriesOpenMatchingResults() {
		IndexActivity index = home();
		index.findViewById(R.id.imbtn_shaixuan).performClick();
		ClassificationActivity filter = startNext(ClassificationActivity.class);
		GridView grid = (GridView) filter.findViewById(R.id.gv_fenlei);
		CheckBox all = (CheckBox) filter.findViewById(R.id.ck_fenlei_xuanze);
		settle();
		// The grid shows nine categories.
		assertEquals(9, grid.getChildCount());
		// a second tap takes a category back; 全部 drops every choice
		grid.getChildAt(1).performClick();
		grid.getChildAt(1).performClick();
		grid.getChildAt(3).performClick();
		filter.findViewById(R.id.tv_all).performClick();
		assertTrue(all.isChecked());
		filter.findViewById(R.id.btn_queding).performClick();
		// An empty labelStr means no category is chosen.
		assertEquals("", nextStarted().getStringExtra("labelStr"));

		// choosing a category unticks 全部; 私家旅行 has no activity in 北京
		filter.findViewById(R.id.tv_all).performClick();
		assertTrue(all.isChecked());
		grid.getChildAt(0).performClick();
		assertFalse(all.isChecked());
		filter.findViewById(R.id.btn_queding).performClick();
		ShadowToast.reset();
		SearchResultsActivity none = startNext(SearchResultsActivity.class);
		// The first grid child is sent as label "1".
		assertEquals("1", none.getIntent().getStringExtra("labelStr"));
		waitFor(() -> "暂无数据".equals(lastToast()));
		assertEquals(0, rows(list(none, R.id.lv_sousuo_huodong)));

		grid.getChildAt(1).performClick();
		grid.getChildAt(2).performClick();
		filter.findViewById(R.id.btn_queding).performClick();
		SearchResultsActivity results = startNext(SearchResultsActivity.class);
		ListView lv = list(results, R.id.lv_sousuo_huodong);
		// Two activities match the chosen categories.
		waitFor(() -> rows(lv) == 2);
		assertEquals(List.of("胡同美食探店", "故宫文化讲堂"), titles(lv));

		// 全部: a second page keeps the list where it was; a failed one stops its spinner
		filter.findViewById(R.id.tv_all).performClick();
		filter.findViewById(R.id.btn_queding).performClick();
		ListView bj = list(startNext(SearchResultsActivity.class), R.id.lv_sousuo_huodong);
		waitFor(() -> rows(bj) == 3);
		// The list is scrolled to row 3 before more rows are loaded.
		bj.setSelection(3);
		settle();
		loadMore(bj);
		waitFor(() -> rows(bj) == 4);
		settle();
		// After the second page arrives, row 3 is still the first one visible.
		assertEquals(3, bj.getFirstVisiblePosition());
		offline();
		loadMore(bj);
		settle();
		// Offline, the footer must stop after the failed load.
		assertFalse(loading(bj));
		online();

		// a choice closed with × is not sent when the screen opens again
		grid.getChildAt(4).performClick();
		// imbtn_shanchu closes the filter without sending the choice.
		filter.findViewById(R.id.imbtn_shanchu).performClick();
		index.findViewById(R.id.imbtn_shaixuan).performClick();
		startNext(ClassificationActivity.class).findViewById(R.id.btn_queding).performClick();
		assertEquals("", nextStarted().getStringExtra("labelStr"));
	}

	@Test
	public void keywordSearchOpensResults() {
		home().findViewById(R.id.imbtn_shaixuan).performClick();
		ClassificationActivity filter = startNext(ClassificationActivity.class);
		filter.findViewById(R.id.lay_sousuo).performClick();
		SearchActivity search = startNext(SearchActivity.class);
		ShadowToast.reset();
		// An empty search only shows a toast and starts nothing.
		search.findViewById(R.id.btn_sousuo).performClick();
		assertEquals("请输入您要搜索的活动", lastToast());
		assertNull(nextStarted());

		type(search, R.id.et_sousuo, "胡同");
		search.findViewById(R.id.btn_sousuo).performClick();
		// A real search closes the search screen and opens the results.
		assertTrue(search.isFinishing());
		SearchResultsActivity results = startNext(SearchResultsActivity.class);
		ListView lv = list(results, R.id.lv_sousuo_huodong);
		waitFor(() -> rows(lv) == 2);
		// The keyword 胡同 matches two activities.
		assertEquals(List.of("胡同美食探店", "胡同摄影特训营"), titles(lv));
		ShadowToast.reset();
		loadMore(lv);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		// There is no second page, so the two rows stay.
		assertEquals(2, rows(lv));
	}
}

/*
 * Drives ActivityDetailsActivity in Robolectric against the app's server: the detail reached from
 * the index list with its intro tabs, the organiser tab and its full activity list, paged
 * comments, favouriting as guest and member, sharing to four platforms, the customer-service chat
 * and server refusals. Most tests reach the screen through open, which starts it with the same
 * extras a list row passes and waits until the activity number shows. Network loss is simulated
 * with offline and online around a step, to check that a failed load leaves later clicks opening
 * nothing.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.huodong.activity.ActivityListActivity;
import com.bm.dainitiyan.ui.huodong.activity.EvaluationActivity;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.index.activity.ShareActivity;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/** An activity's detail, its organiser, comments, favourite, share and customer service. */
public class ActivityDetailTest extends JobTest {

	@Test
	public void detailFromListRowShowsActivityAndIntros() {
		IndexActivity index = start(IndexActivity.class);
		ListView list = (ListView) index.findViewById(R.id.lv_huodong);
		// The list fills asynchronously, so the first row exists only after a wait.
		waitFor(() -> rows(list) > 0);
		row(list, 0).performClick();
		ActivityDetailsActivity detail = startNext(ActivityDetailsActivity.class);
		// Header text, comments and the intro web view load separately, so all three are waited on
		// before anything is read.
		waitFor(() -> allText(detail).contains("活动编号：BJ0001") && allText(detail).contains("爬山的猫") && intro(detail, R.id.webview) != null);
		String text = allText(detail);
		for (String s : new String[] { "【长城徒步一日游】", "户外活动|运动体育", "活动时长：1天", "招募人数：30位", "剩余席位：30位",
				"北京市延庆区八达岭", "专业领队全程陪同|含往返大巴|小团出行", "活动评论|3条|爬山的猫" }) {
			assertTrue(s, text.contains(s));
		}
		// The departure date changes with the data, so only its yyyy-MM-dd shape between
		// separators is checked.
		assertTrue(text.matches(".*\\|出发日期：\\d{4}-\\d{2}-\\d{2}\\|.*"));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.adv_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Advert images load after the pager's adapter is set, so the first page's drawable is
		// polled.
		waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		assertTrue(intro(detail, R.id.webview).contains("费用包含：往返大巴"));
		detail.findViewById(R.id.ll_xingcheng).performClick();
		waitFor(() -> intro(detail, R.id.webview_xingcheng) != null);
		assertTrue(intro(detail, R.id.webview_xingcheng).contains("07:30 德胜门集合"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.webview_xingcheng).getVisibility());
		// Opening the notes tab must also hide the itinerary web view shown by the previous tab.
		detail.findViewById(R.id.ll_shuoming).performClick();
		waitFor(() -> intro(detail, R.id.webview_feiyong) != null);
		assertTrue(intro(detail, R.id.webview_feiyong).contains("请穿舒适的运动鞋"));
		assertEquals(View.GONE, detail.findViewById(R.id.webview_xingcheng).getVisibility());
	}

	@Test
	public void organiserTabAndAllTheirActivities() {
		ActivityDetailsActivity detail = open("1");
		// the tab failed to load: its 发布活动 row opens nothing
		offline();
		// The organiser tab is clicked while offline so its load fails; settle lets that failure
		// finish before going back online.
		detail.findViewById(R.id.ll_genshuiwan).performClick();
		settle();
		online();
		detail.findViewById(R.id.rl_huodong).performClick();
		assertNull(nextStarted());
		detail.findViewById(R.id.ll_genshuiwan).performClick();
		waitFor(() -> intro(detail, R.id.webview_genshuiwan) != null);
		assertTrue(intro(detail, R.id.webview_genshuiwan).contains("丁一，十年户外领队经验"));
		ListView acts = (ListView) detail.findViewById(R.id.lv_huodong);
		// Two of the organiser's activities and two comments are shown inline, while the row below
		// reports three activities in all.
		assertEquals(2, rows(acts));
		assertTrue(rowTexts(acts).contains("外滩夜跑派对|￥80"));
		assertEquals(2, rows((ListView) detail.findViewById(R.id.lv_pinglun)));
		assertTrue(allText(detail).contains("发布活动|3条"));
		// Row 1 with position 1 and id 1 is the organiser's second activity, which is activity 4.
		acts.performItemClick(row(acts, 1), 1, 1);
		assertEquals("4", startNext(ActivityDetailsActivity.class).getIntent().getStringExtra("activityId"));

		detail.findViewById(R.id.rl_huodong).performClick();
		ActivityListActivity all = startNext(ActivityListActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lv_pinglun);
		waitFor(() -> rows(list) == 3);
		assertEquals("发布活动", text(all, R.id.tv_title));
		assertTrue(rowTexts(list).contains("长城徒步一日游|￥99|外滩夜跑派对|￥80|西湖亲子骑行|￥299"));
		// The item position counts list headers while the id does not, so row 2 is clicked at 2
		// plus the header count.
		list.performItemClick(row(list, 2), 2 + list.getHeaderViewsCount(), 2);
		ActivityDetailsActivity third = startNext(ActivityDetailsActivity.class);
		waitFor(() -> allText(third).contains("【西湖亲子骑行】"));
		// All three activities fit in the first page, so asking for more gives the no-more toast
		// and no new rows.
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		assertEquals(3, rows(list));
	}

	@Test
	public void commentsRowOpensAllCommentsPaged() {
		ActivityDetailsActivity detail = open("1");
		detail.findViewById(R.id.rl_pinglun).performClick();
		EvaluationActivity comments = startNext(EvaluationActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.lv_pinglun);
		waitFor(() -> rows(list) == 3);
		assertTrue(rowTexts(list).contains("爬山的猫|2024-05-02 18:20|领队很专业，风景太美了！|小鹿"));
		assertTrue(rowTexts(list).contains("阿强|2024-04-20 09:12|第二次参加了，依然推荐。"));
		// Three comments fill less than a page, so the next page is empty and is reported by
		// toast.
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		assertEquals(3, rows(list));
		// a failed page stops its spinner
		offline();
		loadMore(list);
		settle();
		assertFalse(loading(list));
	}

	@Test
	public void favouriteAndUnfavourite() throws Exception {
		ActivityDetailsActivity guest = open("2");
		guest.findViewById(R.id.imgbtn_weishoucang).performClick();
		// A guest's favourite click must show this login prompt.
		confirmLogin("您还未登录，无法收藏该活动，是否登录？");

		LoginBean me = login();
		ActivityDetailsActivity detail = open("2");
		View add = detail.findViewById(R.id.imgbtn_weishoucang), remove = detail.findViewById(R.id.imgbtn_shoucang);
		// The add button shows only once the member's detail has loaded.
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(View.VISIBLE, remove.getVisibility());
		// The server's detail for this member is read directly, so the favourite is known to be
		// stored and not just shown.
		assertTrue(post("activity/getActivityDetail.htm", p(me) + ",\"activityId\":\"2\"}").contains("\"isCollected\":1"));
		remove.performClick();
		waitFor(() -> "取消收藏".equals(lastToast()));
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(View.GONE, remove.getVisibility());
	}

	@Test
	public void shareOffersFourPlatforms() {
		// a detail that failed to load has nothing to share
		offline();
		start(ActivityDetailsActivity.class, detailIntent("1")).findViewById(R.id.imbtn_right_one).performClick();
		assertNull(nextStarted());
		online();
		ActivityDetailsActivity detail = open("1");
		// names and rows are parallel arrays: the share platform expected for each row clicked in
		// ShareActivity.
		String[] names = { "Wechat", "WechatMoments", "QQ", "SinaWeibo" };
		int[] rows = { R.id.ll_haoyou, R.id.ll_pengyouquan, R.id.ll_qq, R.id.ll_xinlang };
		for (int i = 0; i < rows.length; i++) {
			detail.findViewById(R.id.imbtn_right_one).performClick();
			ShareActivity share = startNext(ShareActivity.class);
			assertTrue(allText(share).contains("分享到|微信好友|朋友圈|QQ好友|新浪微博|取消"));
			share.findViewById(rows[i]).performClick();
			// The shared text lists platform, caption, title, the share page url with refId and
			// type, and the first image, one per line.
			assertEquals("分享到" + names[i] + "\n带你体验分享\n长城徒步一日游\n"
					+ "http://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId=1&type=1\n"
					+ "http://203.0.113.10/img/act1a.png", OnekeyShare.getLastShown());
			// Each share closes ShareActivity, so a fresh one is started on every pass.
			assertTrue(share.isFinishing());
		}
	}

	@Test
	public void customerService() throws Exception {
		ActivityDetailsActivity guest = open("1");
		guest.findViewById(R.id.imbtn_kefu).performClick();
		// A guest reaches the chat at once, with no login prompt.
		startNext(MQConversationActivity.class);

		LoginBean me = login();
		// The head image upload gives the member an avatar url for the chat's client info.
		uploadHeadImage(me);
		ActivityDetailsActivity detail = open("1");
		detail.findViewById(R.id.imbtn_kefu).performClick();
		// For a member the chat starts asynchronously, so its intent is awaited before startNext.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		MQConversationActivity chat = startNext(MQConversationActivity.class);
		Map<String, String> info = MQManager.getInstance(app()).getClientInfo();
		assertEquals("小丁", info.get("name"));
		// The avatar file name carries a number that varies, so only its pattern is checked.
		assertTrue(info.get("avatar").matches("http://203.0.113.10/img/head1_\\d+\\.png"));
		assertTrue(allText(chat).contains("客户：小丁"));
	}

	@Test
	public void serverRefusalsAreShown() throws Exception {
		// an activity the server does not know
		start(ActivityDetailsActivity.class, detailIntent("99"));
		waitFor(() -> "该活动不存在".equals(lastToast()));

		// customer service with an ended login: the message, and no chat
		LoginBean me = login();
		// Logging out on the server ends the login while the app still holds it, so the
		// customer-service click gets the server's refusal.
		post("logout/logout.htm", p(me) + "}");
		ActivityDetailsActivity detail = open("1");
		detail.findViewById(R.id.imbtn_kefu).performClick();
		waitFor(() -> "请先登录".equals(lastToast()));
		assertNull(nextStarted());
	}

	/** Opens an activity's detail as a list row does and waits for it. */
	private static ActivityDetailsActivity open(String activityId) {
		ActivityDetailsActivity detail = start(ActivityDetailsActivity.class, detailIntent(activityId));
		waitFor(() -> allText(detail).contains("活动编号："));
		// settle lets the remaining requests finish after the activity number shows.
		settle();
		return detail;
	}

	private static Intent detailIntent(String activityId) {
		return new Intent(app(), ActivityDetailsActivity.class).putExtra("activityId", activityId).putExtra("actPrice", "99");
	}

	/** Gives the member a head image, as the 我的 tab's upload does. */
	private static void uploadHeadImage(LoginBean me) throws Exception {
		// The upload is a multipart form: part p holds the member JSON and part headImgFile a
		// small file named a.png.
		HttpURLConnection con = (HttpURLConnection) local("memberSetting/setHeadImage.htm").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		try (OutputStream os = con.getOutputStream()) {
			// p(me) is left open so callers can add fields; the } after it closes the object.
			os.write(("--b\r\nContent-Disposition: form-data; name=\"p\"\r\n\r\n" + p(me)
					+ "}\r\n--b\r\nContent-Disposition: form-data; name=\"headImgFile\"; filename=\"a.png\"\r\n\r\npng\r\n--b--\r\n")
					.getBytes("UTF-8"));
		}
		// The assertion requires status 1 in the reply.
		assertTrue(new String(con.getInputStream().readAllBytes(), "UTF-8").contains("\"status\":1"));
	}
}

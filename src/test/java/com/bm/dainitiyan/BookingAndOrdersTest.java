/*
 * Exercises booking and orders end to end: the booking calendar and ticket counts leading to the
 * payment screen, booking checks and a free order, each payment channel, the paged order list, an
 * order's detail and writing its evaluation. Orders are usually made directly on the server
 * through placeOrder, dated today, so tests start from a known order instead of going through the
 * booking screens. The calendar and ticket list helpers wait for a new adapter and a finished
 * layout, since each month or date change replaces the adapter asynchronously.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.plugin.timepick.activity.TimeActivity;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.huodong.activity.ComfiremOrderActivity;
import com.bm.dainitiyan.ui.huodong.activity.PayMoneyActivity;
import com.bm.dainitiyan.ui.login.LoginActivity;
import com.bm.dainitiyan.ui.mine.MyOrderActivity;
import com.bm.dainitiyan.ui.mine.MyOrderDetailActivity;
import com.bm.dainitiyan.ui.mine.WritingEvaluationActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

/** Booking an activity, paying, my orders, an order's detail and its evaluation. */
public class BookingAndOrdersTest extends JobTest {

	@Test
	public void bookActivity() throws Exception {
		login();
		Activity details = start(ActivityDetailsActivity.class,
				new Intent(app(), ActivityDetailsActivity.class).putExtra("activityId", "1").putExtra("actPrice", "99"));
		waitFor(() -> allText(details).contains("长城徒步一日游"));
		details.findViewById(R.id.btn_yuding).performClick();
		ComfiremOrderActivity book = startNext(ComfiremOrderActivity.class);
		// YearMonth does the month arithmetic, so before and after also roll over the year.
		YearMonth now = YearMonth.now();
		waitFor(() -> tickets(book) != null && grid(book).getChildCount() > 0);
		assertEquals(now.getYear() + "|" + now.getMonthValue(), text(book, R.id.tv_year) + "|" + text(book, R.id.tv_mouth));
		assertEquals("￥99", cellPrice(cell(book, LocalDate.now().getDayOfMonth())));
		// The places left are matched as any number.
		assertTrue(allText(book).matches(".*成人票\\|￥199\\|（剩余\\d+位）.*"));

		// the month before is all past: no prices; the picker's month after is all priced
		showMonth(book, () -> book.findViewById(R.id.imb_zuo).performClick());
		YearMonth before = now.minusMonths(1);
		assertEquals(before.getMonthValue() + "", text(book, R.id.tv_mouth));
		// The grid holds the month's days plus blank cells before day 1, one per weekday counted
		// from Sunday: getValue gives Monday 1 to Sunday 7, and % 7 turns Sunday into 0. For a
		// 30-day month starting on a Wednesday that is 30 + 3 = 33 cells.
		assertEquals(before.lengthOfMonth() + before.atDay(1).getDayOfWeek().getValue() % 7, grid(book).getAdapter().getCount());
		// Past days show a single space where a price would be.
		assertEquals(" ", cellPrice(cell(book, 1)));
		showMonth(book, () -> book.findViewById(R.id.imb_you).performClick());
		assertEquals(now.getMonthValue() + "", text(book, R.id.tv_mouth));
		book.findViewById(R.id.ll_mouth).performClick();
		// Robolectric only records the started intent, so TimeActivity is built from it by hand
		// and its result is delivered back below.
		ShadowActivity.IntentForResult picking = shadowOf(book).getNextStartedActivityForResult();
		assertEquals(TimeActivity.class.getName(), picking.intent.getComponent().getClassName());
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, picking.intent).setup().get();
		YearMonth after = now.plusMonths(1);
		((NumberPicker) time.findViewById(R.id.year)).setValue(after.getYear());
		((NumberPicker) time.findViewById(R.id.month)).setValue(after.getMonthValue());
		time.findViewById(R.id.btn_queding).performClick();
		// Delivering the picker's result changes the month, so it goes through showMonth like the
		// arrow clicks.
		showMonth(book, () -> shadowOf(book).receiveResult(picking.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent()));
		assertEquals(after.getYear() + "|" + after.getMonthValue(), text(book, R.id.tv_year) + "|" + text(book, R.id.tv_mouth));
		// The last day of next month is checked, a date that lies ahead whatever today is.
		assertEquals("￥99", cellPrice(cell(book, after.lengthOfMonth())));

		// a date's ticket types; + stops at the places left, − takes one off
		Object old = tickets(book).getAdapter();
		cell(book, 1).performClick();
		// A date click replaces the ticket adapter; waiting on the old one keeps the rows below
		// from being read stale.
		waitFor(() -> tickets(book).getAdapter() != old && !tickets(book).isLayoutRequested());
		assertTrue(allText(book).contains("成人票|￥199|（剩余20位）|－|0|＋|儿童票|￥99|（剩余10位）|－|0|＋"));
		// Child 1 is the child ticket with 10 places left, so twelve presses must stop at 10.
		for (int i = 0; i < 12; i++) {
			tickets(book).getChildAt(1).findViewById(R.id.iv_jia).performClick();
		}
		settle();
		assertEquals("10", ((TextView) tickets(book).getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
		tickets(book).getChildAt(1).findViewById(R.id.iv_jian).performClick();
		tickets(book).getChildAt(0).findViewById(R.id.iv_jia).performClick();
		// After − the child count is 9 and the adult count 1, so the total is 199 + 9 × 99 = 1090.
		assertEquals("￥" + (199 + 9 * 99), text(book, R.id.tv_price));
		type(book, R.id.edt_lianxi_dianhua, "13900001111");
		type(book, R.id.edt_lianxi_person, "王五");
		book.findViewById(R.id.btn_queding).performClick();
		// Submitting places the order on the server first, so the payment screen starts later.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		PayMoneyActivity pay = startNext(PayMoneyActivity.class);
		// The payment screen's text is cut down to the part between its title and the payment
		// choices.
		assertEquals("长城徒步一日游|活动时间：|" + after.atDay(1) + " 07:30|活动地点：|北京市延庆区八达岭|票　　种：|成人票x1 儿童票x9|合　　计：|1090元"
				+ "|联系电话：|13900001111|联 系 人：|王五", allText(pay).replaceAll(".*订单支付\\|", "").replaceAll("\\|选择支付方式.*", ""));

		// back ‹ to this month: today is marked, its places listed, and it is the day ordered
		Object after1 = tickets(book).getAdapter();
		showMonth(book, () -> book.findViewById(R.id.imb_zuo).performClick());
		waitFor(() -> tickets(book).getAdapter() != after1 && !tickets(book).isLayoutRequested());
		tickets(book).getChildAt(0).findViewById(R.id.iv_jia).performClick();
		type(book, R.id.edt_lianxi_dianhua, "13900001111");
		type(book, R.id.edt_lianxi_person, "王五");
		book.findViewById(R.id.btn_queding).performClick();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		// This order is for today, the date shown once the month is back at the current one.
		assertTrue(allText(startNext(PayMoneyActivity.class)).contains("活动时间：|" + LocalDate.now() + " 07:30"));
	}

	@Test
	public void bookingChecksLoginAndFreeOrder() throws Exception {
		// Activity 3 is free with one ticket type, hence the wait for exactly one ticket row.
		ComfiremOrderActivity book = start(ComfiremOrderActivity.class, "activityId", "3");
		waitFor(() -> tickets(book) != null && tickets(book).getChildCount() == 1);
		book.findViewById(R.id.btn_queding).performClick();
		// A guest's submit leads to login instead of an order.
		startNext(LoginActivity.class);

		login();
		ComfiremOrderActivity free = start(ComfiremOrderActivity.class, "activityId", "3");
		waitFor(() -> tickets(free) != null && tickets(free).getChildCount() == 1);
		settle();
		// Checks run in this order: count, then phone given, then phone valid, then name; each
		// submit returns the toast of the first that fails.
		assertEquals("请添加参团人数", submit(free));
		tickets(free).getChildAt(0).findViewById(R.id.iv_jia).performClick();
		tickets(free).getChildAt(0).findViewById(R.id.iv_jia).performClick();
		assertEquals("请输入联系电话", submit(free));
		// Ten digits fail the phone check while eleven pass.
		type(free, R.id.edt_lianxi_dianhua, "1390000111");
		assertEquals("请输入正确的联系电话", submit(free));
		type(free, R.id.edt_lianxi_dianhua, "13900001111");
		assertEquals("请输入联系人姓名", submit(free));
		type(free, R.id.edt_lianxi_person, "赵六");
		free.findViewById(R.id.btn_queding).performClick();
		waitFor(() -> dialogText().contains("预定成功！"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
		// The dialog's button opens the new order and closes the booking screen.
		MyOrderDetailActivity order = startNext(MyOrderDetailActivity.class);
		assertTrue(free.isFinishing());
		waitFor(() -> allText(order).contains("故宫文化讲堂"));
		assertTrue(allText(order).contains("北京市东城区景山前街|票种|免费票 ￥0 x2|合　　计：|0 元|联系电话：|13900001111|联 系 人：|赵六"));
		// A free order shows 写评价 as its next step rather than 去支付.
		assertEquals("写评价", text(order, R.id.myorder_btn_tv));
	}

	/**
	 * Payment channels tried in payEachChannel, each from a fresh payment screen.
	 */
	private static final int[] CHANNELS = { R.id.rl_weixin, R.id.ib_zhifubao, R.id.rl_yinlian };

	@Test
	public void payEachChannel() throws Exception {
		LoginBean user = login();
		// Two tickets of item 51 make the ￥136 total checked below.
		String orderId = placeOrder(user, "5", "51", 2);
		for (int channel : CHANNELS) {
			// Cleared on each pass so opened finds this pass's MyOrderDetailActivity and not an
			// earlier one.
			shadowOf(app()).clearNextStartedActivities();
			PayMoneyActivity pay = start(PayMoneyActivity.class, PayMoneyActivity.ORDER_ID, orderId);
			waitFor(() -> text(pay, R.id.tv_zongjia).equals("￥136"));
			assertTrue(allText(pay).contains("广式早茶体验|活动时间：|" + LocalDate.now() + " 08:00|活动地点：|广州市荔湾区上下九|票　　种：|成人票x2 |合　　计：|136元"
					+ "|联系电话：|13900002222|联 系 人：|李四"));
			pay.findViewById(channel).performClick();
			pay.findViewById(R.id.btn_zhifu).performClick();
			if (channel == R.id.rl_yinlian) {
				// The rl_yinlian channel starts its plugin for a result; the test builds the
				// plugin and hands its result back as the system would.
				waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
				ShadowActivity.IntentForResult unionPay = shadowOf(pay).getNextStartedActivityForResult();
				PayActivity plugin = Robolectric.buildActivity(PayActivity.class, unionPay.intent).setup().get();
				// The tn extra must be all digits.
				assertTrue(unionPay.intent.getStringExtra("tn").matches("\\d+"));
				shadowOf(pay).receiveResult(unionPay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
			}
			// With no prepared answer every channel ends in the cancel dialog, whose button opens
			// the order and closes the payment screen.
			waitFor(() -> dialogText().contains("支付取消！"));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
			assertEquals(orderId, opened(MyOrderDetailActivity.class).getStringExtra("orderId"));
			assertTrue(pay.isFinishing());
		}

		// Alipay answering paid, the others still unpaid
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		// PayTask answers with status 9000 until reset; the finally block restores the default so
		// later steps see a cancel again.
		try {
			PayMoneyActivity pay = start(PayMoneyActivity.class, PayMoneyActivity.ORDER_ID, orderId);
			waitFor(() -> text(pay, R.id.tv_zongjia).equals("￥136"));
			pay.findViewById(R.id.rl_zhifubao).performClick();
			pay.findViewById(R.id.btn_zhifu).performClick();
			waitFor(() -> dialogText().contains("支付成功！"));
		} finally {
			PayTask.setAnswer(null);
		}

		// a free order is not waiting for payment: the state check refuses it
		PayMoneyActivity paid = start(PayMoneyActivity.class, PayMoneyActivity.ORDER_ID, placeOrder(user, "3", "31", 1));
		waitFor(() -> text(paid, R.id.tv_zongjia).equals("￥0"));
		paid.findViewById(R.id.btn_zhifu).performClick();
		waitFor(() -> "该订单已支付，无需重复支付".equals(lastToast()));

		// an order whose detail failed to load is not paid
		offline();
		PayMoneyActivity unloaded = start(PayMoneyActivity.class, PayMoneyActivity.ORDER_ID, orderId);
		// settle lets the failed load finish before going back online, so the pay click has no
		// order data to use.
		settle();
		online();
		unloaded.findViewById(R.id.btn_zhifu).performClick();
		settle();
		// No dialog at all means no payment was attempted.
		assertEquals("", dialogText());
	}

	@Test
	public void myOrders() throws Exception {
		// A guest is sent to login instead.
		start(MyOrderActivity.class);
		startNext(LoginActivity.class);

		LoginBean user = login();
		// The unpaid order is placed first, so with the newest first the ten free ones fill page
		// one and the unpaid one opens page two.
		String unpaid = placeOrder(user, "1", "11", 1);
		for (int i = 0; i < 10; i++) {
			placeOrder(user, "3", "31", 1);
		}
		// The controller is kept so the list can be paused and resumed later.
		ActivityController<MyOrderActivity> shown = Robolectric.buildActivity(MyOrderActivity.class).setup();
		MyOrderActivity orders = shown.get();
		ListView list = (ListView) orders.findViewById(R.id.my_order_lv);
		waitFor(() -> rows(list) == 10);
		View first = row(list, 0);
		// Order number and date vary, so they are cut from the row's joined texts.
		assertEquals("待评价|故宫文化讲堂|￥0|写评价", String.join("|", texts(first)).replaceAll("^订单号：\\|DN\\d+\\|", "")
				.replaceAll("\\|\\d{4}-\\d\\d-\\d\\d 14:00", ""));
		// The 写评价 link opens the evaluation screen, while the row itself opens the detail.
		first.findViewById(R.id.next_state_tv).performClick();
		startNext(WritingEvaluationActivity.class);
		first.performClick();
		startNext(MyOrderDetailActivity.class);

		loadMore(list);
		waitFor(() -> rows(list) > 10);
		View unpaidRow = row(list, 10);
		assertEquals("待支付|长城徒步一日游|" + LocalDate.now() + " 07:30|￥199|去支付", String.join("|", texts(unpaidRow)).replaceAll("^订单号：\\|DN\\d+\\|", ""));
		unpaidRow.findViewById(R.id.next_state_tv).performClick();
		// 去支付 hands the unpaid order's id to the payment screen.
		assertEquals(unpaid, startNext(PayMoneyActivity.class).getIntent().getStringExtra(PayMoneyActivity.ORDER_ID));
		// coming back reloads from the first page: no row shows twice
		shown.pause().resume();
		Object resumed = list.getAdapter();
		// Resuming sets a new adapter; waiting for it avoids counting the old rows.
		waitFor(() -> list.getAdapter() != resumed);
		assertEquals(10, rows(list));
		// a load that fails stops the footer and stays on its page
		loadMoreOffline(list);
		// the next page joins the rows shown, in the same list; then the page after the last one
		Object paged = list.getAdapter();
		loadMore(list);
		waitFor(() -> rows(list) > 10);
		assertSame(paged, list.getAdapter());
		// The third page is empty and only shows the no-more toast.
		loadMore(list);
		waitFor(() -> "暂无更多数据".equals(lastToast()));
		// a load the server refuses stops the footer too
		post("logout/logout.htm?", "{\"memberId\":\"" + user.getMemberId() + "\"}");
		loadMore(list);
		waitFor(() -> "请先登录".equals(lastToast()));
		assertFalse(loading(list));
	}

	@Test
	public void orderDetail() throws Exception {
		String orderId = placeOrder(login(), "1", "11", 2);
		MyOrderDetailActivity order = start(MyOrderDetailActivity.class, "orderId", orderId);
		waitFor(() -> allText(order).contains("去支付"));
		// The order number is DN, today's date as yyyyMMdd and the order id; the order time
		// varies, so its clock is replaced by 00:00 and line breaks are removed before comparing.
		assertEquals("订单详情|长城徒步一日游|活动编号：BJ0001|订单编号：|DN" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + orderId
				+ "|下单时间：|" + LocalDate.now() + " 00:00|活动时间：|" + LocalDate.now() + " 07:30|活动地点：|北京市延庆区八达岭|票种|成人票 ￥199 x2|合　　计：|398 元"
				+ "|联系电话：|13900002222|联 系 人：|李四|退款说明：活动开始前48小时可申请全额退款，48小时内不予退款。|去支付",
				allText(order).replaceAll("\\d\\d:\\d\\d\\|活动时间", "00:00|活动时间").replace("\n", ""));
		// An unpaid order's button leads to payment with its id.
		order.findViewById(R.id.myorder_btn_tv).performClick();
		assertEquals(orderId, startNext(PayMoneyActivity.class).getIntent().getStringExtra(PayMoneyActivity.ORDER_ID));
	}

	@Test
	public void writeEvaluation() throws Exception {
		String orderId = placeOrder(login(), "3", "31", 1);
		ActivityController<MyOrderDetailActivity> detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent(app(), MyOrderDetailActivity.class).putExtra("orderId", orderId)).setup();
		MyOrderDetailActivity order = detail.get();
		waitFor(() -> text(order, R.id.myorder_btn_tv).equals("写评价"));
		// The evaluation section stays hidden until one is written.
		assertEquals(View.GONE, order.findViewById(R.id.laly_huodong_pingjia).getVisibility());
		order.findViewById(R.id.myorder_btn_tv).performClick();
		WritingEvaluationActivity write = startNext(WritingEvaluationActivity.class);
		type(write, R.id.edt_writ_info, "很好玩");
		write.findViewById(R.id.btn_write_info).performClick();
		// Three characters are below the six needed.
		assertEquals("评价内容不少于6个字", lastToast());
		// The emoji and the sun symbol are dropped by the field, leaving ten characters.
		type(write, R.id.edt_writ_info, "讲解很精彩\uD83D\uDE00，下次还来\u2600");
		assertEquals("讲解很精彩，下次还来", text(write, R.id.edt_writ_info));
		write.findViewById(R.id.btn_write_info).performClick();
		waitFor(() -> "评价成功".equals(lastToast()));
		assertTrue(write.isFinishing());

		// Resuming reloads the order, which now shows the evaluation and no longer the button.
		detail.pause().resume();
		waitFor(() -> order.findViewById(R.id.laly_huodong_pingjia).getVisibility() == View.VISIBLE);
		assertEquals("小丁|讲解很精彩，下次还来", text(order, R.id.tv_pinglunren) + "|" + text(order, R.id.tv_neirong));
		assertEquals(View.GONE, order.findViewById(R.id.myorder_btn_tv).getVisibility());
	}

	/**
	 * Places an order through the server API with today's date as yyyyMMdd, fixed contact details
	 * and one item line, and returns data.orderId from the reply.
	 */
	private static String placeOrder(LoginBean user, String activityId, String itemId, int qty) throws Exception {
		String reply = post("po/placeAnOrder.htm?", p(user) + ",\"activityId\":\"" + activityId + "\",\"actDate\":\""
				+ LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "\",\"contactee\":\"李四\",\"contactNumber\":\"13900002222\","
				+ "\"items\":[{\"itemId\":\"" + itemId + "\",\"qty\":" + qty + "}]}");
		return JSON.parseObject(reply).getJSONObject("data").getString("orderId");
	}

	private static String submit(ComfiremOrderActivity book) {
		book.findViewById(R.id.btn_queding).performClick();
		// Returns the latest toast, where the validation messages appear.
		return lastToast();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty when no dialog was shown or the latest one is closed, else its texts joined by |.
		return dialog == null || !dialog.isShowing() ? "" : String.join("|", texts(dialog.getWindow().getDecorView()));
	}

	/**
	 * Every action that changes the month goes through here, so the grid read next belongs to the
	 * new month.
	 */
	private static void showMonth(ComfiremOrderActivity book, Runnable action) {
		Object old = grid(book).getAdapter();
		action.run();
		waitFor(() -> grid(book).getAdapter() != old && !grid(book).isLayoutRequested());
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.gv_data);
	}

	private static ListView tickets(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.lvfsv_personl_num);
		// Null until the ticket list has an adapter, so waits can test for it.
		return list.getAdapter() == null ? null : list;
	}

	/** The calendar cell showing the given day of the month. */
	private static View cell(Activity a, int day) {
		// Only a cell whose day text equals the number matches; with none the test fails.
		ViewGroup grid = grid(a);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_riqi)).getText().toString().equals(day + "")) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no cell " + day);
	}

	private static String cellPrice(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_jiage)).getText().toString();
	}
}

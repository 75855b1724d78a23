package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's own server: its data and every call the app makes, worked out in
 * memory from data.json (cities, activities with their calendars and ticket types, experts, tips,
 * comments, pictures, the seeded member) plus what the calls add (members, tokens, SMS codes,
 * favourites, orders, comments, feedback, head images). {@link AppServer} does the HTTP side.
 */
final class Backend {
	static final String IMG = "http://203.0.113.10/img/";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter SHOW_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] STATES = { "", "待支付", "待评价", "已完成" };

	/** A wrong or missing input: answered with a non-1 status and this message. */
	static final class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	/** A reply whose message matters even when it succeeds. */
	record Reply(int status, String msg, Object data) {
	}

	final JSONObject data;
	final Map<String, JSONObject> activities = new LinkedHashMap<>(), experts = new LinkedHashMap<>(),
			members = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>(); // token → memberId
	final Map<String, Integer> places = new HashMap<>(); // activityId/yyyyMMdd/itemId → places left
	final List<JSONObject> comments = new ArrayList<>(), favourites = new ArrayList<>(), orders = new ArrayList<>(),
			feedback = new ArrayList<>();
	final Map<String, String[]> sms = new HashMap<>(); // phoneNo → {code, opType}
	final Map<String, String> verified = new HashMap<>(); // phoneNo → opType of the checked code
	final Map<String, byte[]> images = new HashMap<>();
	final Random random = new Random();
	int lastId = 100;

	Backend() {
		try (InputStream in = Backend.class.getResourceAsStream("/server/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		collectImages(data);
		for (JSONObject a : list("activities"))
			activities.put(a.getString("actId"), a);
		for (JSONObject e : list("experts"))
			experts.put(e.getString("eId"), e);
		for (JSONObject m : list("members"))
			members.put(m.getString("memberId"), m);
		comments.addAll(list("comments"));
		// each activity runs on its weekdays from today to the end of next month
		LocalDate today = LocalDate.now(), end = YearMonth.from(today).plusMonths(1).atEndOfMonth();
		for (JSONObject a : activities.values())
			for (LocalDate d = today; !d.isAfter(end); d = d.plusDays(1))
				if (a.getJSONArray("weekdays").contains(d.getDayOfWeek().getValue()))
					for (JSONObject item : items(a))
						places.put(key(a, d.format(DAY), item), item.getIntValue("places"));
	}

	Object call(String route, JSONObject p, Map<String, byte[]> files) {
		switch (route) {
		case "city/getAreaList": return data.getJSONArray("cities");
		case "homepage/getCirculatedPictureList": return banners();
		case "startPage/getStartPageList": return obj("url", IMG + data.getString("startPage"));
		case "navigatedPage/getNavigatedPageList": return guidePages();
		case "aboutUs/aboutUs": return data.getString("aboutUs");
		case "activity/getActivityListForHomePage": return activityList(p, a -> inArea(a, p));
		case "activity/getActivityListByClause": return activityList(p, a -> inArea(a, p)
				&& a.getString("actName").contains(str(p, "actName")) && hasLabel(a, str(p, "labelStr")));
		case "activity/getActivityDetail": return activityDetail(p);
		case "activity/getActivityDetailIntro": return activityIntro(p);
		case "activity/getActivityWhomToPlayWith": return whomToPlayWith(p);
		case "comment/getActivityComment": return commentList(p, activity(p).getString("actId")::equals);
		case "enthusiast/getEnthusiastList": return obj("httpurl", IMG, "datum", map(page(new ArrayList<>(experts.values()), p),
				e -> pick(e, "eId", "eName", "eHeadImgPath", "appraisal")));
		case "enthusiast/getEnthusiastDetail": return expertDetail(p);
		case "enthusiast/getEnthusiastActivityComment": return commentList(p, byExpert(expert(p)));
		case "tip/getTipList": return obj("httpurl", IMG, "datum", map(page(filter(list("tips"), t -> inArea(t, p)), p),
				t -> pick(t, "tipId", "tipName", "tipImgUrl")));
		case "tip/getTipDetail": return tipDetail(p);
		case "favourite/addFavourite": return addFavourite(p);
		case "favourite/deleteFavourite": return deleteFavourite(p);
		case "favourite/getActivityFavouriteList": return favouriteList(p, "1");
		case "favourite/getEnthusiastFavouriteList": return favouriteList(p, "2");
		case "activityCalendar2/getActivityCalendar": return calendar(p);
		case "activityCalendar2/getActivityAvailableQty": return ticketTypes(p);
		case "po/placeAnOrder": return placeAnOrder(p);
		case "po/checkOrderState": return checkOrderState(p);
		case "unionPay/prePay": return prePay(p);
		case "myOrder/getMyOrderList": return orderList(p);
		case "myOrder/getOrderDetail": return orderDetail(order(p));
		case "saySth/saySomething": return saySomething(p);
		case "feedback/feedBack": return feedBack(p);
		case "smsVerificationCode/getSMSVerificationCode": return sendSmsCode(p);
		case "smsVerificationCode/verifySMSVerificationCode": return verifySmsCode(p);
		case "register/doRegister": return register(p);
		case "login/doLogin": return login(p);
		case "resetPassword/resetLoginPwd": return resetPassword(p);
		case "resetPassword/modifyLoginPwd": return modifyPassword(p);
		case "logout/logout": return logout(p);
		case "memberSetting/getMyInfo": return myInfo(member(p));
		case "memberSetting/setMyInfo": return setMyInfo(p);
		case "memberSetting/setHeadImage": return setHeadImage(p, files.get("headImgFile"));
		default: throw new Fail("接口不存在");
		}
	}

	// ---- static content

	private JSONObject banners() {
		JSONArray list = new JSONArray();
		for (JSONObject b : list("banners"))
			list.add(obj("refId", b.get("refId"), "type", b.get("type"), "cImgPath", b.get("cImgPath"), "title", b.get("title"),
					"actPrice", "1".equals(b.getString("type")) ? price(activities.get(b.getString("refId"))) : ""));
		return obj("httpurl", IMG, "cirpList", list);
	}

	private JSONObject guidePages() {
		JSONArray list = new JSONArray();
		for (Object pp : data.getJSONArray("guidePages"))
			list.add(obj("pp", pp));
		return obj("url", IMG, "list", list);
	}

	/** The page a share link or a web-page banner opens: the activity, expert or tip as HTML. */
	String sharePage(String refId, String type) {
		JSONObject a = activities.get(refId), e = experts.get(refId), t = find(list("tips"), x -> x.getString("tipId").equals(refId));
		if ("1".equals(type) && a != null)
			return "<h2>" + a.getString("actName") + "</h2>" + a.getJSONArray("intros").getString(1);
		if ("2".equals(type) && e != null)
			return "<h2>" + e.getString("eName") + "（" + e.getString("title") + "）</h2>" + e.getString("intro");
		if ("3".equals(type) && t != null)
			return "<h2>" + t.getString("tipName") + "</h2>" + t.getString("content");
		return null;
	}

	// ---- activities

	private JSONObject activity(JSONObject p) {
		JSONObject a = activities.get(str(p, "activityId"));
		if (a == null)
			throw new Fail("该活动不存在");
		return a;
	}

	private static boolean inArea(JSONObject x, JSONObject p) {
		return str(p, "areaId").isEmpty() || str(p, "areaId").equals(x.getString("areaId"));
	}

	private static boolean hasLabel(JSONObject a, String labelStr) {
		List<String> wanted = new ArrayList<>(Arrays.asList(labelStr.split("\\|")));
		wanted.remove("");
		return wanted.isEmpty() || a.getJSONArray("labels").stream().anyMatch(l -> wanted.contains(l.toString()));
	}

	private String labelStr(JSONObject a) {
		List<String> names = new ArrayList<>();
		for (Object l : a.getJSONArray("labels"))
			names.add(data.getJSONObject("labels").getString(l.toString()));
		return String.join("|", names);
	}

	private static List<JSONObject> items(JSONObject a) {
		return a.getJSONArray("items").toJavaList(JSONObject.class);
	}

	private static String key(JSONObject a, String day, JSONObject item) {
		return a.getString("actId") + "/" + day + "/" + item.getString("itemId");
	}

	/** The lowest ticket price. */
	private static String price(JSONObject a) {
		return String.valueOf(items(a).stream().mapToInt(i -> i.getIntValue("itemPrice")).min().orElse(0));
	}

	/** Places left on a day over all ticket types; -1 when the activity does not run that day. */
	private int placesLeft(JSONObject a, String day) {
		int sum = -1;
		for (JSONObject item : items(a)) {
			Integer left = places.get(key(a, day, item));
			if (left != null)
				sum = Math.max(sum, 0) + left;
		}
		return sum;
	}

	/** availableDate and availableQty: the next day from today that still has places, and how many. */
	private JSONObject nextDay(JSONObject a) {
		LocalDate end = YearMonth.now().plusMonths(1).atEndOfMonth();
		for (LocalDate d = LocalDate.now(); !d.isAfter(end); d = d.plusDays(1)) {
			int left = placesLeft(a, d.format(DAY));
			if (left > 0)
				return obj("availableDate", d.format(SHOW_DAY), "availableQty", String.valueOf(left));
		}
		return obj("availableDate", "暂无", "availableQty", "0");
	}

	private JSONObject activityList(JSONObject p, Predicate<JSONObject> which) {
		return obj("httpurl", IMG, "datum", map(page(filter(new ArrayList<>(activities.values()), which), p), a -> {
			JSONObject e = experts.get(a.getString("eId")), r = nextDay(a);
			r.putAll(obj("actId", a.get("actId"), "actName", a.get("actName"), "availablePrice", price(a), "actImgPath", a.getJSONArray("pictures").get(0),
					"eName", e.get("eName"), "eHeadImgPath", e.get("eHeadImgPath"), "labelStr", labelStr(a)));
			return r;
		}));
	}

	private JSONObject activityDetail(JSONObject p) {
		JSONObject a = activity(p);
		JSONObject detail = pick(a, "actName", "duration", "location", "c1", "c2", "c3", "actNo");
		detail.put("enthusiastId", a.get("eId"));
		detail.put("labelStr", labelStr(a));
		detail.putAll(nextDay(a));
		detail.put("totalQty", String.valueOf(items(a).stream().mapToInt(i -> i.getIntValue("places")).sum()));
		return obj("activity", detail, "isCollected", collected(p, "1", a.getString("actId")), "httpurl", IMG,
				"acpList", map(a.getJSONArray("pictures").toJavaList(String.class), pic -> obj("acImgPath", pic)));
	}

	private JSONObject activityIntro(JSONObject p) {
		JSONObject a = activity(p);
		int type = num(p, "type");
		if (type < 1 || type > 3)
			throw new Fail("说明类型有误");
		return obj("type", type, "content", a.getJSONArray("intros").getString(type - 1));
	}

	private JSONObject whomToPlayWith(JSONObject p) {
		JSONObject a = activity(p);
		JSONObject e = experts.get(str(p, "eId").isEmpty() ? a.getString("eId") : str(p, "eId"));
		if (e == null)
			throw new Fail("该达人不存在");
		List<JSONObject> acts = actsOf(e);
		JSONObject r = pick(e, "eId", "intro");
		r.put("httpurl", IMG);
		r.put("actList", map(page(acts, p), this::expertActivity));
		r.put("commentList", map(page(filter(comments, c -> byExpert(e).test(c.getString("activityId"))), p), Backend::comment));
		r.put("page", obj("totalCnt", acts.size()));
		return r;
	}

	private JSONArray calendar(JSONObject p) {
		JSONObject a = activity(p);
		YearMonth month;
		try {
			month = YearMonth.of(num(p, "year"), num(p, "month"));
		} catch (RuntimeException e) {
			throw new Fail("请选择正确的年月");
		}
		LocalDate today = LocalDate.now();
		JSONArray days = new JSONArray();
		for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
			String day = d.format(DAY);
			int left = d.isBefore(today) ? -1 : placesLeft(a, day);
			days.add(obj("dt", String.valueOf(d.getDayOfMonth()), "dtStr", day, "dy", String.valueOf(d.getDayOfWeek().getValue()),
					"isTd", d.equals(today) ? "1" : "0", "price", left < 0 ? "" : price(a), "clickable", left > 0 ? 1 : 0));
		}
		return days;
	}

	private JSONArray ticketTypes(JSONObject p) {
		JSONObject a = activity(p);
		String day = str(p, "actDate");
		JSONArray list = new JSONArray();
		for (JSONObject item : items(a)) {
			Integer left = places.get(key(a, day, item));
			list.add(obj("itemId", item.get("itemId"), "itemName", item.get("itemName"),
					"itemPrice", item.getString("itemPrice"), "availableQty", String.valueOf(left == null ? 0 : left)));
		}
		return list;
	}

	// ---- experts and comments

	private JSONObject expert(JSONObject p) {
		JSONObject e = experts.get(str(p, "eId"));
		if (e == null)
			throw new Fail("该达人不存在");
		return e;
	}

	private List<JSONObject> actsOf(JSONObject e) {
		return filter(new ArrayList<>(activities.values()), a -> a.getString("eId").equals(e.getString("eId")));
	}

	private Predicate<String> byExpert(JSONObject e) {
		return activityId -> activities.get(activityId).getString("eId").equals(e.getString("eId"));
	}

	private JSONObject expertActivity(JSONObject a) {
		return obj("actId", a.get("actId"), "price", price(a), "actImgPath", a.getJSONArray("pictures").get(0), "actName", a.get("actName"));
	}

	private JSONObject expertDetail(JSONObject p) {
		JSONObject e = expert(p);
		JSONObject r = pick(e, "eId", "eName", "eHeadImgPath", "appraisal", "title", "intro");
		r.put("isCollected", collected(p, "2", e.getString("eId")));
		r.put("httpurl", IMG);
		r.put("actList", map(page(actsOf(e), p), this::expertActivity));
		return r;
	}

	private static JSONObject comment(JSONObject c) {
		return pick(c, "headImgPath", "nickName", "commentTime", "content");
	}

	/** Comments (newest first) on the activities whose ids the predicate accepts. */
	private JSONObject commentList(JSONObject p, Predicate<String> activityIds) {
		List<JSONObject> all = filter(comments, c -> activityIds.test(c.getString("activityId")));
		return obj("httpurl", IMG, "commentList", map(page(all, p), Backend::comment), "page", obj("totalCnt", all.size()));
	}

	private JSONObject tipDetail(JSONObject p) {
		JSONObject t = find(list("tips"), x -> x.getString("tipId").equals(str(p, "tipId")));
		if (t == null)
			throw new Fail("该攻略不存在");
		JSONObject r = pick(t, "tipId", "tipName", "content");
		r.put("tipImgUrl", IMG + t.getString("tipImgUrl"));
		return r;
	}

	// ---- favourites

	private Predicate<JSONObject> favourite(String memberId, String favType, String refId) {
		return f -> f.getString("memberId").equals(memberId) && f.getString("favType").equals(favType) && f.getString("refId").equals(refId);
	}

	/** 1 when the member named in p is logged in and has collected the thing, else 0. */
	private int collected(JSONObject p, String favType, String refId) {
		String memberId = str(p, "memberId");
		return memberId.equals(tokens.get(str(p, "token"))) && find(favourites, favourite(memberId, favType, refId)) != null ? 1 : 0;
	}

	private String addFavourite(JSONObject p) {
		JSONObject m = member(p);
		String type = str(p, "favType"), refId = str(p, "refId");
		if (!("1".equals(type) && activities.containsKey(refId) || "2".equals(type) && experts.containsKey(refId)))
			throw new Fail("收藏的内容不存在");
		if (find(favourites, favourite(m.getString("memberId"), type, refId)) != null)
			throw new Fail("您已经收藏过了");
		favourites.add(0, obj("memberId", m.get("memberId"), "favType", type, "refId", refId));
		return "";
	}

	private String deleteFavourite(JSONObject p) {
		JSONObject m = member(p);
		if (!favourites.removeIf(favourite(m.getString("memberId"), str(p, "favType"), str(p, "refId"))))
			throw new Fail("您还没有收藏");
		return "";
	}

	private JSONObject favouriteList(JSONObject p, String favType) {
		JSONObject m = member(p);
		List<JSONObject> mine = filter(favourites, f -> f.getString("memberId").equals(m.getString("memberId")) && f.getString("favType").equals(favType));
		return obj("httpurl", IMG, "datum", map(page(mine, p), f -> {
			JSONObject a = "1".equals(favType) ? activities.get(f.getString("refId")) : null;
			JSONObject e = experts.get(a == null ? f.getString("refId") : a.getString("eId"));
			JSONObject r = obj("enthusiastId", e.get("eId"), "eName", e.get("eName"), "eHeadPath", e.get("eHeadImgPath"));
			if (a == null)
				r.put("appraisal", e.get("appraisal"));
			else
				r.putAll(obj("activityId", a.get("actId"), "actName", a.get("actName"), "actImgPath", a.getJSONArray("pictures").get(0),
						"actPrice", price(a)));
			return r;
		}));
	}

	// ---- orders

	private JSONObject placeAnOrder(JSONObject p) {
		JSONObject m = member(p), a = activity(p);
		String day = str(p, "actDate");
		LocalDate date;
		try {
			date = LocalDate.parse(day, DAY);
		} catch (RuntimeException e) {
			throw new Fail("请选择活动日期");
		}
		if (date.isBefore(LocalDate.now()) || placesLeft(a, day) < 0)
			throw new Fail("所选日期没有该活动");
		if (str(p, "contactee").isEmpty())
			throw new Fail("请输入联系人姓名");
		if (!isPhone(str(p, "contactNumber")))
			throw new Fail("请输入正确的联系电话");
		JSONArray wanted = p.getJSONArray("items") == null ? new JSONArray() : p.getJSONArray("items");
		List<JSONObject> lines = new ArrayList<>();
		int amount = 0;
		for (int i = 0; i < wanted.size(); i++) {
			JSONObject w = wanted.getJSONObject(i);
			JSONObject item = find(items(a), x -> x.getString("itemId").equals(str(w, "itemId")));
			int qty = num(w, "qty");
			if (item == null || qty <= 0)
				throw new Fail("请选择正确的票种和人数");
			if (places.get(key(a, day, item)) < qty)
				throw new Fail(item.getString("itemName") + "名额不足");
			lines.add(obj("itemId", item.get("itemId"), "itemName", item.get("itemName"), "itemPrice", item.getIntValue("itemPrice"), "qty", qty));
			amount += qty * item.getIntValue("itemPrice");
		}
		if (lines.isEmpty())
			throw new Fail("请添加参团人数");
		for (JSONObject line : lines)
			places.merge(key(a, day, line), -line.getIntValue("qty"), Integer::sum);
		String id = nextId();
		JSONObject o = obj("orderId", id, "orderNo", "DN" + LocalDate.now().format(DAY) + id, "memberId", m.get("memberId"),
				"activityId", a.get("actId"), "actDate", day, "contactee", str(p, "contactee"), "contactNumber", str(p, "contactNumber"),
				"items", lines, "amount", amount, "transState", amount == 0 ? 2 : 1, "purchaseTime", LocalDateTime.now().format(TIME));
		orders.add(0, o);
		List<String> details = map(lines, l -> l.getString("itemName") + "x" + l.getString("qty"));
		return obj("orderId", id, "orderNo", o.get("orderNo"), "actName", a.get("actName"), "startTime", startTime(o),
				"location", a.get("location"), "amount", String.valueOf(amount), "contactNumber", o.get("contactNumber"),
				"contactee", o.get("contactee"), "itemDetail", String.join(" ", details), "freeOrder", amount == 0 ? "1" : "0");
	}

	private String startTime(JSONObject o) {
		return LocalDate.parse(o.getString("actDate"), DAY).format(SHOW_DAY) + " "
				+ activities.get(o.getString("activityId")).getString("startTime");
	}

	private JSONObject order(JSONObject p) {
		JSONObject m = member(p);
		JSONObject o = find(orders, x -> x.getString("orderId").equals(str(p, "orderId")) && x.getString("memberId").equals(m.getString("memberId")));
		if (o == null)
			throw new Fail("该订单不存在");
		return o;
	}

	private JSONObject orderList(JSONObject p) {
		JSONObject m = member(p);
		return obj("httpurl", IMG, "datum", map(page(filter(orders, o -> o.getString("memberId").equals(m.getString("memberId"))), p), o -> {
			JSONObject a = activities.get(o.getString("activityId"));
			return obj("orderId", o.get("orderId"), "orderNo", o.get("orderNo"), "activityId", a.get("actId"), "activityName", a.get("actName"),
					"actPicPath", a.getJSONArray("pictures").get(0), "startTime", startTime(o), "amount", o.getString("amount"),
					"transState", o.get("transState"), "transStateStr", STATES[o.getIntValue("transState")]);
		}));
	}

	private JSONObject orderDetail(JSONObject o) {
		JSONObject a = activities.get(o.getString("activityId")), c = o.getJSONObject("comment");
		List<JSONObject> lines = map(o.getJSONArray("items").toJavaList(JSONObject.class),
				l -> obj("itemDetail", l.getString("itemName") + " ￥" + l.getString("itemPrice") + " x" + l.getString("qty"),
						"itemQty", l.getString("itemName") + "x" + l.getString("qty")));
		return obj("orderId", o.get("orderId"), "orderNo", o.get("orderNo"), "activityId", a.get("actId"), "activityName", a.get("actName"),
				"purchaseTime", o.get("purchaseTime"), "startTime", startTime(o), "location", a.get("location"), "amount", o.getString("amount"),
				"contactNumber", o.get("contactNumber"), "contactee", o.get("contactee"), "actNo", a.get("actNo"),
				"transState", o.get("transState"), "transStateStr", STATES[o.getIntValue("transState")],
				"refoundIntro", data.getString("refundIntro"), "orderItems", lines,
				"comment", c == null ? "" : JSON.toJSONString(obj("headImgUrl", IMG + c.getString("headImgPath"), "nickName", c.get("nickName"),
						"commentTime", c.get("commentTime"), "content", c.get("content"))));
	}

	private Reply checkOrderState(JSONObject p) {
		JSONObject o = order(p);
		return o.getIntValue("transState") == 1 ? new Reply(1, "可以支付", "1") : new Reply(1, "该订单已支付，无需重复支付", "0");
	}

	/** A new UnionPay transaction number for an unpaid order. */
	private String prePay(JSONObject p) {
		JSONObject o = order(p);
		if (o.getIntValue("transState") != 1)
			throw new Fail("该订单已支付，无需重复支付");
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%07d", random.nextInt(10_000_000));
	}

	private String saySomething(JSONObject p) {
		JSONObject o = order(p), m = member(p);
		if (o.getIntValue("transState") != 2 || !o.getString("activityId").equals(str(p, "activityId")))
			throw new Fail("该订单不能评价");
		String content = str(p, "content");
		if (content.length() < 6 || content.length() > 150)
			throw new Fail("评价内容为6-150个字");
		JSONObject c = obj("activityId", o.get("activityId"), "memberId", m.get("memberId"), "nickName", m.get("nickName"),
				"headImgPath", headImg(m), "commentTime", LocalDateTime.now().format(TIME), "content", content);
		comments.add(0, c);
		o.put("comment", c);
		o.put("transState", 3);
		return "";
	}

	private String feedBack(JSONObject p) {
		JSONObject m = member(p);
		String content = str(p, "content");
		if (content.isEmpty() || content.length() > 150)
			throw new Fail("请输入150字以内的意见");
		feedback.add(obj("memberId", m.get("memberId"), "content", content, "time", LocalDateTime.now().format(TIME)));
		return "";
	}

	// ---- accounts

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private JSONObject byPhone(String phoneNo) {
		return find(new ArrayList<>(members.values()), m -> m.getString("phoneNo").equals(phoneNo));
	}

	/** The member whose memberId and token p carries, as issued at login or register. */
	private JSONObject member(JSONObject p) {
		String id = str(p, "memberId");
		if (!id.equals(tokens.get(str(p, "token"))))
			throw new Fail("请先登录");
		return members.get(id);
	}

	private JSONObject issueToken(JSONObject m) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(token, m.getString("memberId"));
		return obj("memberId", m.get("memberId"), "token", token);
	}

	private void endTokens(JSONObject m) {
		tokens.values().removeIf(m.getString("memberId")::equals);
	}

	private static String checkPassword(String pwd) {
		if (pwd.length() < 6 || pwd.length() > 16)
			throw new Fail("密码为6-16位");
		return pwd;
	}

	private String sendSmsCode(JSONObject p) {
		String phone = str(p, "phoneNo"), opType = str(p, "opType");
		if (!isPhone(phone))
			throw new Fail("请输入正确的手机号");
		if ("1".equals(opType) && byPhone(phone) != null)
			throw new Fail("该手机号已注册");
		if (!"1".equals(opType) && byPhone(phone) == null)
			throw new Fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1_000_000));
		sms.put(phone, new String[] { code, opType });
		System.out.println("短信验证码 " + phone + " (opType " + opType + "): " + code);
		return "";
	}

	String smsCode(String phoneNo) {
		String[] sent = sms.get(phoneNo);
		return sent == null ? null : sent[0];
	}

	private String verifySmsCode(JSONObject p) {
		String[] sent = sms.get(str(p, "phoneNo"));
		if (sent == null)
			throw new Fail("请先获取验证码");
		if (!sent[0].equals(str(p, "vCode")))
			throw new Fail("验证码错误");
		verified.put(str(p, "phoneNo"), sent[1]);
		return "";
	}

	private JSONObject register(JSONObject p) {
		String phone = str(p, "phoneNo"), pwd = checkPassword(str(p, "pwd"));
		if (!"1".equals(verified.get(phone)))
			throw new Fail("请先验证手机号");
		if (byPhone(phone) != null)
			throw new Fail("该手机号已注册");
		verified.remove(phone);
		JSONObject m = obj("memberId", nextId(), "phoneNo", phone, "pwd", pwd, "nickName", "用户" + phone.substring(7),
				"gender", "1", "cityName", "", "contactNumber", phone, "headImg", "");
		members.put(m.getString("memberId"), m);
		return issueToken(m);
	}

	private JSONObject login(JSONObject p) {
		JSONObject m = byPhone(str(p, "phoneNo"));
		if (m == null)
			throw new Fail("该手机号未注册");
		if (!m.getString("pwd").equals(str(p, "pwd")))
			throw new Fail("密码错误");
		return issueToken(m);
	}

	private String resetPassword(JSONObject p) {
		String phone = str(p, "phoneNo"), pwd = checkPassword(str(p, "pwd"));
		JSONObject m = byPhone(phone);
		if (m == null)
			throw new Fail("该手机号未注册");
		if (verified.get(phone) == null || "1".equals(verified.get(phone)))
			throw new Fail("请先验证手机号");
		verified.remove(phone);
		m.put("pwd", pwd);
		endTokens(m);
		return "";
	}

	private String modifyPassword(JSONObject p) {
		JSONObject m = member(p);
		if (!m.getString("pwd").equals(str(p, "opwd")))
			throw new Fail("原密码错误");
		m.put("pwd", checkPassword(str(p, "npwd")));
		endTokens(m);
		return "";
	}

	private String logout(JSONObject p) {
		JSONObject m = members.get(str(p, "memberId"));
		if (m == null)
			throw new Fail("请先登录");
		endTokens(m);
		return "";
	}

	private String headImg(JSONObject m) {
		return m.getString("headImg").isEmpty() ? data.getString("defaultHead") : m.getString("headImg");
	}

	private JSONObject myInfo(JSONObject m) {
		JSONObject r = pick(m, "nickName", "gender", "cityName", "contactNumber");
		r.put("headImgUrl", m.getString("headImg").isEmpty() ? "" : IMG + m.getString("headImg"));
		return r;
	}

	private String setMyInfo(JSONObject p) {
		JSONObject m = member(p);
		String nick = str(p, "nickName"), gender = str(p, "gender"), city = str(p, "cityName"), phone = str(p, "contactNumber");
		if (nick.isEmpty() || nick.length() > 10)
			throw new Fail("昵称为1-10个字");
		if (!gender.equals("1") && !gender.equals("2"))
			throw new Fail("请选择性别");
		if (city.isEmpty())
			throw new Fail("请填写您的所在城市");
		if (!isPhone(phone))
			throw new Fail("请输入正确的联系电话");
		m.putAll(obj("nickName", nick, "gender", gender, "cityName", city, "contactNumber", phone));
		return "";
	}

	private String setHeadImage(JSONObject p, byte[] file) {
		JSONObject m = member(p);
		if (file == null || file.length == 0)
			throw new Fail("请选择头像图片");
		String name = "head" + m.getString("memberId") + "_" + nextId() + ".png";
		images.put(name, file);
		m.put("headImg", name);
		return IMG + name;
	}

	// ---- helpers

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private List<JSONObject> list(String key) {
		return data.getJSONArray(key).toJavaList(JSONObject.class);
	}

	static String str(JSONObject p, String key) {
		String s = p.getString(key);
		return s == null ? "" : s.trim();
	}

	static int num(JSONObject p, String key) {
		try {
			return Integer.parseInt(str(p, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** One page of the list: pageNo 0 or none is the first page, pageSize none is 10. */
	static <T> List<T> page(List<T> all, JSONObject p) {
		int no = Math.max(1, num(p, "pageNo")), size = num(p, "pageSize") > 0 ? num(p, "pageSize") : 10;
		int from = (int) Math.min(all.size(), (long) (no - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys)
			o.put(k, from.get(k));
		return o;
	}

	static <T> List<T> filter(List<T> all, Predicate<? super T> keep) {
		return all.stream().filter(keep).collect(java.util.stream.Collectors.toList());
	}

	static <T> T find(List<T> all, Predicate<? super T> match) {
		return all.stream().filter(match).findFirst().orElse(null);
	}

	static <T, R> List<R> map(List<T> all, java.util.function.Function<T, R> f) {
		return all.stream().map(f).collect(java.util.stream.Collectors.toList());
	}

	/** Every picture named in data.json becomes a solid-colour PNG, its colour taken from its name. */
	private void collectImages(Object o) {
		if (o instanceof Map<?, ?> map)
			map.values().forEach(this::collectImages);
		else if (o instanceof List<?> list)
			list.forEach(this::collectImages);
		else if (o instanceof String name && name.endsWith(".png"))
			images.computeIfAbsent(name, Backend::png);
	}

	private static byte[] png(String name) {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[120 * 120];
		Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xfff) / 4096f, 0.45f, 0.85f));
		img.setRGB(0, 0, 120, 120, pixels, 0, 120);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}

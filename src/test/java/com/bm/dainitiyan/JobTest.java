package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.login.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Base of the job tests: the app runs in Robolectric and talks to the stand-in server, which the
 * JVM's proxy setting points the app's fixed addresses at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	protected static AppServer server;

	@BeforeClass
	public static void startServer() {
		server = AppServer.start(0);
		// Set before any test runs; HttpURLConnection reads these properties, and only for http
		// URLs.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server, not fixed, so the proxy follows wherever it
		// listens.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Points the app's calls at a closed port, as with no network; online() points them back. */
	protected static void offline() {
		// Only the port changes; calls opened after this fail until online() restores it.
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * Runs after every test, so a test that ends offline leaves the next one its network.
	 */
	@After
	public void online() {
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, giving the server's replies time to arrive, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Replies arrive on background threads and post to the main looper, so each pass runs what
		// is posted and then checks. The condition is always checked once before the 30 s limit
		// can fail.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending replies and image loads settle. */
	protected static void settle() {
		// A fixed 400 ms with no condition, for places where the check is that nothing more
		// happened.
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, String key, String value) {
		return start(cls, new Intent(app(), cls).putExtra(key, value));
	}

	/** The main screen with the tab chosen. */
	protected static IndexActivity tab(int button) {
		IndexActivity index = start(IndexActivity.class);
		index.findViewById(button).performClick();
		// Lets the chosen tab's first requests go out and their replies land.
		settle();
		return index;
	}

	/** The intent of the activity the app last asked for, checked to be of the class. */
	protected static Intent opened(Class<?> cls) {
		// getNextStartedActivity removes the intent, so each started activity can be taken once.
		Intent next = nextStarted();
		assertTrue("no activity started", next != null);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the activity the app last asked for, as Android would, and checks its class. */
	protected static <T extends Activity> T startNext(Class<T> cls) {
		// Robolectric does not start requested activities itself; building it from the app's own
		// intent carries its extras.
		return start(cls, opened(cls));
	}

	protected static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		// A toast built from a custom view has no text of its own, so the texts in its view are
		// joined instead.
		return text != null ? text : String.join("|", texts(toast.getView()));
	}

	/** The texts a view tree shows, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	protected static String allText(Activity activity) {
		return String.join("|", texts(activity.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> out) {
		// Hidden views and all their children are skipped, and empty texts are left out, so joined
		// texts never hold hidden or blank entries.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The HTML a WebView was last given to show. */
	protected static String intro(Activity activity, int webViewId) {
		WebView web = (WebView) activity.findViewById(webViewId);
		// Null until loadData has been called, which lets waitFor poll for it.
		return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
	}

	/** The number of items a list shows (its headers and footers left out). */
	protected static int rows(ListView list) {
		// The adapter's count includes headers and footers: 3 items and 1 footer give a count of 4
		// and 3 rows. No adapter counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view of the i-th item, as the list shows it. */
	protected static View row(ListView list, int i) {
		// The index is shifted past the headers: with 1 header, item 0 is position 1. An i equal
		// to rows(list) reaches the first footer.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** The texts of all the list's items. */
	protected static String rowTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			out.addAll(texts(row(list, i)));
		}
		return String.join("|", out);
	}

	/** Taps the list's "more" footer. */
	protected static void loadMore(ListView list) {
		// The first footer sits right after the last item.
		row(list, rows(list)).findViewById(R.id.waterdroplistview_footer_content).performClick();
	}

	/** Whether the list's "more" footer still shows its progress: its load was never stopped. */
	protected static boolean loading(ListView list) {
		return row(list, rows(list)).findViewById(R.id.progresslayout).getVisibility() == View.VISIBLE;
	}

	/** Taps "more" with no network, waits for the footer to stop spinning, and goes back online. */
	protected void loadMoreOffline(ListView list) {
		offline();
		loadMore(list);
		// Waits for the failed request to end before the network comes back.
		waitFor(() -> !loading(list));
		online();
	}

	/** Checks the "log in?" dialog's message, confirms it and sees the login open. */
	protected static void confirmLogin(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, text(dialog, R.id.text_message));
		assertEquals("确定", text(dialog, R.id.btn_one));
		dialog.findViewById(R.id.btn_one).performClick();
		startNext(LoginActivity.class);
	}

	/** The stand-in server's address of an app call, reached directly on this machine. */
	protected static URL local(String path) throws Exception {
		// The JDK's default http.nonProxyHosts leaves 127.* out of the proxy, so these calls reach
		// the server directly even while offline().
		return new URL("http://127.0.0.1:" + server.getPort() + "/dainty/app/" + path);
	}

	/** Posts p to the server as the app does and returns the reply body. */
	protected static String post(String path, String p) throws Exception {
		HttpURLConnection con = (HttpURLConnection) local(path).openConnection();
		con.setDoOutput(true);
		try (OutputStream os = con.getOutputStream()) {
			// The body is one form field, p, holding the JSON, encoded as UTF-8.
			os.write(("p=" + URLEncoder.encode(p, "UTF-8")).getBytes("UTF-8"));
		}
		// getInputStream throws on an error status, so a refused call fails the test here.
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Logs the seeded member in with the server and keeps the login as the app keeps it. */
	protected static LoginBean login() throws Exception {
		return keep(post("login/doLogin.htm?", "{\"phoneNo\":\"13800138000\",\"pwd\":\"123456\",\"platForm\":\"A\"}"));
	}

	/** Registers a new member with the server and keeps the login as the app keeps it. */
	protected static LoginBean member(String phone) throws Exception {
		post("smsVerificationCode/getSMSVerificationCode.htm?", "{\"phoneNo\":\"" + phone + "\",\"opType\":1}");
		// The code is read from the server, and verifying it comes before registering.
		post("smsVerificationCode/verifySMSVerificationCode.htm?", "{\"phoneNo\":\"" + phone + "\",\"vCode\":\"" + server.smsCode(phone) + "\"}");
		return keep(post("register/doRegister.htm?", "{\"phoneNo\":\"" + phone + "\",\"pwd\":\"123456\",\"platForm\":\"A\"}"));
	}

	private static LoginBean keep(String reply) {
		LoginBean bean = JSON.parseObject(JSON.parseObject(reply).getString("data"), LoginBean.class);
		// Saved where the app keeps its login, so the app treats the member as logged in.
		AppData.getInstance(app()).saveLogin(bean);
		return bean;
	}

	/** The member's memberId and token, the start of the p the app posts. */
	protected static String p(LoginBean bean) {
		// The JSON object is left open so callers can append fields; p(bean) + "}" closes it.
		return "{\"memberId\":\"" + bean.getMemberId() + "\",\"token\":\"" + bean.getToken() + "\"";
	}

	/** The server's whole getMyInfo reply for the member. */
	protected static JSONObject myInfo(LoginBean bean) {
		try {
			return JSON.parseObject(post("memberSetting/getMyInfo.htm", p(bean) + "}"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

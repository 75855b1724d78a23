package com.bm.dainitiyan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.bean.LoginBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		System.setProperty("http.proxyHost", "127.0.0.1");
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
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app(), cls));
	}

	/** Starts the activity the app last asked for, as Android would, and checks its class. */
	protected static <T extends Activity> T startNext(Class<T> cls) {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(cls.getName()));
		return start(cls, next);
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

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The HTML a WebView was last given to show. */
	protected static String intro(Activity activity, int webViewId) {
		WebView web = (WebView) activity.findViewById(webViewId);
		return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
	}

	/** The stand-in server's address of an app call, reached directly on this machine. */
	protected static URL local(String path) throws Exception {
		return new URL("http://127.0.0.1:" + server.getPort() + "/dainty/app/" + path);
	}

	/** Posts p to the server as the app does and returns the reply body. */
	protected static String post(String path, String p) throws Exception {
		HttpURLConnection con = (HttpURLConnection) local(path).openConnection();
		con.setDoOutput(true);
		try (OutputStream os = con.getOutputStream()) {
			os.write(("p=" + URLEncoder.encode(p, "UTF-8")).getBytes("UTF-8"));
		}
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Logs the seeded member in with the server and keeps the login as the app keeps it. */
	protected static LoginBean login() throws Exception {
		String reply = post("login/doLogin.htm?", "{\"phoneNo\":\"13800138000\",\"pwd\":\"123456\",\"platForm\":\"A\"}");
		LoginBean bean = JSON.parseObject(JSON.parseObject(reply).getString("data"), LoginBean.class);
		AppData.getInstance(app()).saveLogin(bean);
		return bean;
	}
}

package com.bm.dainitiyan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start (not one of the tests): runs the app in Robolectric as Android would, MyApp and then the
 * manifest's launcher activity, against the stand-in server, lets it go on by itself and prints
 * each screen it reaches with the texts it shows. Run it with the README's start command.
 */
public class AppStart extends JobTest {

	@Test
	public void run() throws Exception {
		// The launcher activity comes from the manifest's launch intent.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		while (intent != null) {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as a real launch would.
			Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
			settle();
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + cls.getSimpleName());
			for (String text : texts(root)) {
				System.out.println("   " + text);
			}
			System.out.println("   (" + pictures(root) + " pictures)");
			// The run ends when a screen starts no next one in time.
			intent = null;
			// The app goes on by itself when a screen starts the next one within a few seconds.
			for (int i = 0; i < 10 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				settle();
				intent = nextStarted();
			}
		}
		System.out.println("== waiting for the user");
	}

	private static int pictures(View view) {
		// Views that are not visible count for nothing, their children included.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return 0;
		}
		// Only image views that hold a drawable count.
		int n = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				n += pictures(((ViewGroup) view).getChildAt(i));
			}
		}
		return n;
	}
}

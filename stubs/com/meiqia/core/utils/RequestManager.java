// Stand-in for the MeiQia SDK's request manager, as far as the repo's com.meiqia.core.utils files use it: the
// main-thread handler their notifiers are posted to, and the settings giving the key of encrypted replies.
package com.meiqia.core.utils;

import android.os.Handler;
import android.os.Looper;

public class RequestManager {
	public static final Settings settings = new Settings();

	final Handler handler = new Handler(Looper.getMainLooper());

	public static class Settings {
		/** No key is ever set: the stand-in receives no encrypted replies. */
		public String getSecretKey() {
			return "";
		}
	}
}

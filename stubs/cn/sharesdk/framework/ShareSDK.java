// Stand-in for the ShareSDK sharing service: the entry point that is set up at start and hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: the stand-in talks to no sharing server. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}

// Stand-in for the MeiQia customer-service SDK: keeps the client info for the conversation screen and reports
// success on the main thread; it talks to no server.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnInitCallBackOn;

import java.util.HashMap;
import java.util.Map;

public class MQManager {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final MQManager instance = new MQManager();

	private Map<String, String> clientInfo;

	/**
	 * The app key is ignored and onFailure is never called, unlike MeiQia, which can fail.
	 */
	public static void init(Context context, String appKey, final OnInitCallBackOn callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess();
			}
		});
	}

	public static MQManager getInstance(Context context) {
		return instance;
	}

	public void setClientInfo(Map<String, String> info, final OnClientInfoCallback callback) {
		clientInfo = new HashMap<String, String>(info);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/** The client info last given to setClientInfo ("name", "avatar"), or null. */
	public Map<String, String> getClientInfo() {
		return clientInfo;
	}
}

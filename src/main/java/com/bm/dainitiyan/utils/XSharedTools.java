package com.bm.dainitiyan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * SharedPreferences 文件, 对象以 JSON 文本保存
 */
public class XSharedTools {

	private SharedPreferences mShared;

	public XSharedTools(Context context, String name) {
		// MODE_PRIVATE makes the file readable only by this app.
		mShared = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 保存对象, 传入 null 时保存的也是 null
	 */
	public void setObject(String key, Object obj) {
		// commit writes to disk before it returns.
		mShared.edit().putString(key, JSON.toJSONString(obj)).commit();
	}

	/**
	 * 读取对象, 没有保存过或保存的是 null 时返回 null
	 */
	public <T> T getObject(String key, Class<T> cls) {
		// The stored JSON is mapped onto cls by field name. Stored null text parses to null.
		return JSON.parseObject(mShared.getString(key, null), cls);
	}
}

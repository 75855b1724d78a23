package com.bm.xtools.ioc.listener;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Click listener named in InjectBinder: a click calls the target's public method(View) with the
 * clicked view.
 */
public class OnClick implements View.OnClickListener {
	private final Object target;
	private final Method method;

	/**
	 * @throws NoSuchMethodException if the target has no public method(View) of that name
	 */
	public OnClick(Object target, String methodName) throws NoSuchMethodException {
		this.target = target;
		// getMethod finds only public methods, inherited ones included; a private handler or one
		// taking another parameter type throws NoSuchMethodException here.
		this.method = target.getClass().getMethod(methodName, View.class);
		method.setAccessible(true);
	}

	@Override
	public void onClick(View v) {
		try {
			method.invoke(target, v);
		} catch (InvocationTargetException e) {
			// The handler's own exception is rethrown as the cause, not the reflection wrapper.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

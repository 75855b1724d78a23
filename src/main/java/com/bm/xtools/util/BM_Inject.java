package com.bm.xtools.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bm.xtools.app.BMIoc;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectInit;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @InjectView fields, binds their @InjectBinder listeners and calls the @InjectInit method,
 * for activities (through BMIoc) and fragments alike.
 */
public class BM_Inject {

	/**
	 * Sets the @InjectLayer layout, if any, then injects from the activity's window.
	 */
	public static void injectActivity(Activity activity) {
		// The annotation is read from the runtime class. The layout must be set before injecting
		// so the views exist to be found.
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		if (layer != null) {
			activity.setContentView(layer.value());
		}
		// The decor view is the window's root, so any view in the layout can be found from it.
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Injects the fragment's fields from its inflated root view and runs its Init before returning.
	 */
	public static void injectFragment(Object fragment, View rootView) {
		inject(fragment, rootView);
	}

	private static void inject(Object target, View root) {
		// Fields of every superclass too, private ones included.
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				InjectView iv = field.getAnnotation(InjectView.class);
				if (iv != null) {
					injectView(target, field, iv, root);
				}
			}
		}
		// Init runs only after every field is set, so it can use them.
		callInit(target);
	}

	/**
	 * A name with no id or a view not in the layout leaves the field as it is, with no binding.
	 */
	private static void injectView(Object target, Field field, InjectView iv, View root) {
		try {
			Context ctx = root.getContext();
			// The field name is the id name: a field tv_title looks up R.id.tv_title.
			// getIdentifier gives 0 when there is no such id.
			int id = ctx.getResources().getIdentifier(field.getName(), "id", ctx.getPackageName());
			View view = id == 0 ? null : root.findViewById(id);
			if (view == null) {
				return;
			}
			// Needed for private fields.
			field.setAccessible(true);
			field.set(target, view);
			for (InjectBinder binder : iv.binders()) {
				bind(target, view, binder);
			}
		} catch (Exception ex) {
			// A failure is only logged; the remaining fields are still injected.
			BMIoc.getIoc().getLogger().e(field.getName() + ": " + ex);
		}
	}

	/**
	 * A missing method, or a view refusing click listeners (AdapterView), skips only this binding.
	 */
	private static void bind(Object target, View view, InjectBinder binder) {
		try {
			for (Class<?> listener : binder.listeners()) {
				if (listener == OnClick.class) {
					// Only OnClick is bound. Other listener classes named in a binder are ignored.
					view.setOnClickListener(new OnClick(target, binder.method()));
				}
			}
		} catch (Exception ex) {
			BMIoc.getIoc().getLogger().e(binder.method() + ": " + ex);
		}
	}

	/**
	 * Calls the first @InjectInit method found from the runtime class upwards; it is usually the
	 * abstract Init of a base class, so the most-derived override runs, once.
	 */
	private static void callInit(Object target) {
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			for (Method method : cls.getDeclaredMethods()) {
				if (method.isAnnotationPresent(InjectInit.class)) {
					try {
						// Lets Init be private.
						method.setAccessible(true);
						method.invoke(target);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					// Only the first match runs; Init methods higher up are not called.
					// getDeclaredMethods has no fixed order, so two Init methods in one class run
					// in no set order.
					return;
				}
			}
		}
	}
}

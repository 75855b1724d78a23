package com.bm.xtools.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the injected view's listeners to a public method(View) of the object being injected.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectBinder {
	// Listener types to bind, for example OnClick.
	Class<?>[] listeners();

	// The method's name, matched exactly, for example "Click".
	String method();
}

package com.bm.xtools.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout BMIoc sets as the activity's content view before its views are injected.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayer {
	/**
	 * A layout resource id, such as R.layout.activeity_denglu.
	 */
	int value();
}

package com.bm.xtools.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field gets the view whose id has the field's name; a name with no id, or a view not in the
 * layout, leaves the field as it is.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	/**
	 * The empty default injects the view and binds no listeners.
	 */
	InjectBinder[] binders() default {};
}

package com.bm.xtools.ioc.core.kernel;

import java.math.BigDecimal;

public class KernelDyna {

	/**
	 * Converts a string, number or boolean to the type (primitive or boxed int, long, double,
	 * float, boolean, or String); a value already of the type, or null, is returned as it is.
	 * 
	 * @throws ClassCastException if the type is none of these
	 */
	public static Object to(Object value, Class<?> type) {
		// isInstance is false for primitive classes, so int.class with an Integer goes on to
		// conversion and still returns an Integer.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return value.toString();
		}
		// Trimmed, so " 42 " converts to 42. A String target keeps the spaces.
		String s = value.toString().trim();
		if (type == Boolean.class || type == boolean.class) {
			// "TRUE" and "1" give true, while "yes" and "2" give false. The number 0.0 gives false
			// and 2 gives true.
			return value instanceof Number ? ((Number) value).doubleValue() != 0
					: "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		Number n = value instanceof Number ? (Number) value
				: value instanceof Boolean ? ((Boolean) value ? 1 : 0) : new BigDecimal(s);
		if (type == Integer.class || type == int.class) {
			// Narrowing truncates the fraction, so "3.9" gives 3. Values too large for the type do
			// not keep their value.
			return n.intValue();
		} else if (type == Long.class || type == long.class) {
			return n.longValue();
		} else if (type == Double.class || type == double.class) {
			return n.doubleValue();
		} else if (type == Float.class || type == float.class) {
			return n.floatValue();
		}
		throw new ClassCastException("Cannot convert " + value + " to " + type.getName());
	}
}

/*
 * Static helpers that turn collections into typed arrays, copy elements between collections, and
 * pair up elements into a map.
 */
package com.bm.xtools.ioc.core.kernel;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class KernelCollection {


	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> collection,
			Class<T> componentType) {
		if (collection == null) {
			return null;
		}
		// Array.newInstance builds an array of the real componentType, so callers get a T[] rather
		// than an Object[].
		T[] array = (T[]) Array.newInstance(componentType, collection.size());
		int i = 0;
		for (T el : collection) {
			array[i++] = el;
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] castToArray(Collection collection,
			Class<T> componentType) {
		if (collection == null) {
			return null;
		}
		T[] array = (T[]) Array.newInstance(componentType, collection.size());
		int i = 0;
		for (Object el : collection) {
			// Each element is converted to componentType through KernelDyna.to, not just cast.
			array[i++] = (T) KernelDyna.to(el, componentType);
		}
		return array;
	}

	public static <T> void addAll(Collection<T> list, T[] array) {
		// A null array throws NullPointerException here, because there is no null check.
		for (T value : array) {
			list.add(value);
		}
	}

	public static void copy(Collection collection, Collection to) {
		for (Object el : collection) {
			to.add(el);
		}
	}

	/**
	 * 将集合以每两个元素为一组加入进去
	 * 
	 * @param collection
	 * @return
	 */
	public static Map toMap(Collection collection) {
		if (collection == null) {
			return null;
		} else {
			Map map = new HashMap();
			Object key = null;
			for (Object value : collection) {
				// Elements are read as key, value, key, value. For example, [a, 1, b, 2, c] gives
				// {a=1, b=2}, and the unpaired c is dropped. A null element in key position is
				// skipped, so [null, a, 1] gives {a=1}. A repeated key keeps its last value.
				if (key == null) {
					key = value;
				} else {
					map.put(key, value);
					key = null;
				}
			}
			return map;
		}
	}
}

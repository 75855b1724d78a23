/*
 * Checks that KernelCollection.castToArray converts each element of a mixed list to the requested
 * type and returns an array of that type.
 */
package com.bm.xtools.ioc.core.kernel;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class KernelCollectionTest {

	@Test
	public void castToArrayConvertsEachElement() {
		// Expects 3.9 to be truncated to 3, not rounded, and true to become 1.
		assertArrayEquals(new Integer[] { 12, 3, 7, 1 },
				KernelCollection.castToArray(Arrays.asList("12", 3.9, 7L, true), Integer.class));
		assertArrayEquals(new Double[] { 2.5, 4.0 },
				KernelCollection.castToArray(Arrays.asList(" 2.5 ", 4), Double.class));
		assertArrayEquals(new Boolean[] { true, false, true, false },
				KernelCollection.castToArray(Arrays.asList("true", 0, 2, "no"), Boolean.class));
		assertArrayEquals(new String[] { "5", "false", "x" },
				KernelCollection.castToArray(Arrays.asList(5, false, "x"), String.class));
	}
}

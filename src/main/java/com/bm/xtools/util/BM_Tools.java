package com.bm.xtools.util;

import android.widget.TextView;

public class BM_Tools {

	/**
	 * Sets the text; a null view is ignored.
	 */
	public static void setText(TextView tv, String text) {
		// A view left unset by injection can be passed without a check.
		if (tv != null) {
			tv.setText(text);
		}
	}
}

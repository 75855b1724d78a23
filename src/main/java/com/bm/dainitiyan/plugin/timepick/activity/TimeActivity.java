/*
 * Shows two NumberPickers, one for a year and one for a month, both starting at today's values.
 * The year range spans five years on either side of the current one, and months run from 1 to 12.
 * Confirm returns the chosen pair with RESULT_OK. Cancel finishes with the default result and no
 * data.
 */
package com.bm.dainitiyan.plugin.timepick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.bm.dainitiyan.R;

import java.util.Calendar;

/**
 * 选择年月：确定后返回int类型的 "year" 和 "mouth"（1-12），取消时不返回数据
 */
public class TimeActivity extends Activity implements View.OnClickListener {

	private NumberPicker year, month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_activity_timepicker);
		// Starts at the current year and month.
		Calendar c = Calendar.getInstance();
		int thisYear = c.get(Calendar.YEAR);
		year = (NumberPicker) findViewById(R.id.year);
		// If the current year is Y, the picker allows Y-5 to Y+5 inclusive.
		year.setMinValue(thisYear - 5);
		year.setMaxValue(thisYear + 5);
		year.setValue(thisYear);
		month = (NumberPicker) findViewById(R.id.month);
		month.setMinValue(1);
		month.setMaxValue(12);
		// Calendar months are 0-based, hence the +1: January reads as 0 and is shown as 1.
		month.setValue(c.get(Calendar.MONTH) + 1);
		findViewById(R.id.btn_quxiao).setOnClickListener(this);
		findViewById(R.id.btn_queding).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_queding:
			Intent data = new Intent();
			data.putExtra("year", year.getValue());
			// Receivers must read this exact key string to get the month.
			data.putExtra("mouth", month.getValue());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.btn_quxiao:
			finish();
			break;
		default:
			break;
		}
	}
}

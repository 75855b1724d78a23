/*
 * Shows the registration agreement. Init reads the raw text resource through TxtReader into the
 * text view, and the back button closes the screen through BMTask.
 */
package com.bm.dainitiyan.ui.login;

import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.utils.TxtReader;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.io.InputStream;

@InjectLayer(R.layout.activity_yonghu_xieyi)
public class XieyiActivity extends BaseActivity {

	/**
	 * Bound to Click, but Click only acts on the back button id, so taps on the text do nothing.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView tv_xieyi_neirong;

	@Override
	public void Init() {
		mContext = this;
		setTitle("注册协议");
		// The agreement text comes from the app's raw resources, not from the network.
		InputStream inputStream = getResources().openRawResource(R.raw.xieyi);
		tv_xieyi_neirong .setText(TxtReader.getString(inputStream));


	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(mContext);
			break;

		}
	}
}

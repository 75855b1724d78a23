/*
 * Takes a search term and hands it to SearchResultsActivity under the "serachStr" extra, closing
 * itself once the results screen starts.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**搜索界面*/
@InjectLayer(R.layout.activity_sousuo)
public class SearchActivity extends BaseActivity {

	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private EditText et_sousuo;// 搜索条件
					
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private Button btn_sousuo;// 搜索

	@Override
	public void Init() {
		mContext = this;
		setTitle("搜索");
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(mContext);
			break;
		case R.id.btn_sousuo:
			// Trimming first means input made only of spaces counts as empty and is rejected with
			// a toast.
			String serachStr = et_sousuo.getText().toString().trim();
			if (TextUtils.isEmpty(serachStr)) {
				showToast("请输入您要搜索的活动", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(mContext, SearchResultsActivity.class);
				intent.putExtra("serachStr", serachStr);
				startActivity(intent);
				// Closing the search screen means going back from the results does not return
				// here.
				BMTask.getInstance().killAty(mContext);
			}
			break;
		default:
			break;
		}
	}
	
	// list 转换成 String
	public String List2String(List<String> mDatas) {
		// Every item gets a trailing comma, e.g. ["a","b"] gives "a,b,"; an empty list returns
		// null, not "".
		if (mDatas.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (String str : mDatas) {
				sb.append(str + ",");
			}
			return sb.toString();
		}
		return null;
	}

	// String转换成 list
	public List<String> String2List(String str) {
		// String.split drops trailing empty strings, so "a,b," gives [a, b] and reverses
		// List2String; the ArrayList copy makes the result resizable, which Arrays.asList alone is
		// not.
		String[] strs = str.split(",");
		return new ArrayList<String>(Arrays.asList(strs));
	}
	
}

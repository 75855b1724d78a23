// Stand-in for the MeiQia customer-service conversation screen: shows the client info last given to
// MQManager.setClientInfo (name and avatar); it opens no chat with a server.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.core.MQManager;

import net.tsz.afinal.FinalBitmap;

import java.util.Map;

public class MQConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线客服");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView line = new TextView(this);
		line.setText("在线客服会话");
		layout.addView(line);
		Map<String, String> info = MQManager.getInstance(this).getClientInfo();
		if (info != null) {
			ImageView avatar = new ImageView(this);
			layout.addView(avatar, new LinearLayout.LayoutParams(120, 120));
			FinalBitmap.create(this).display(avatar, info.get("avatar"));
			TextView name = new TextView(this);
			name.setText("客户：" + info.get("name"));
			layout.addView(name);
		}
		setContentView(layout);
	}
}

/*
 * Main screen that hosts four fragments and switches between them with radio-button tabs. Init
 * builds the fragment list and hands it to FragTabAdp along with the container id and the
 * RadioGroup. onKeyDown requires two back presses within two seconds before it exits the app
 * through BMTask.
 */
package com.bm.dainitiyan.ui.index.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.CrashHandler;
import com.bm.dainitiyan.base.BaseFragmentActivity;
import com.bm.dainitiyan.ui.index.fragment.FindActivityFrag;
import com.bm.dainitiyan.ui.index.fragment.FragTabAdp;
import com.bm.dainitiyan.ui.index.fragment.MyHomeFrag;
import com.bm.dainitiyan.ui.index.fragment.RaidersFrag;
import com.bm.dainitiyan.ui.index.fragment.WithPeopleFrag;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
@InjectLayer(R.layout.activity_index)
public class IndexActivity extends BaseFragmentActivity {
    @InjectView
    private RadioGroup tabs_rg;
    @InjectView
    private RadioButton tab_rb_1, tab_rb_2, tab_rb_3, tab_rb_4;
    FragTabAdp tabAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    int state = 1;
    private int preCheckid = R.id.tab_rb_1;
    private boolean is = false;

    @Override
    public void Init() {
        super.Init();
        mContext = this;
        // CrashHandler is pointed at this activity as soon as the main screen starts.
        CrashHandler.getInstance().setContext(mContext);
        getIntent().getIntExtra("tag", -1);
        fragments.add(new FindActivityFrag());
        fragments.add(new WithPeopleFrag());
        fragments.add(new RaidersFrag());
        fragments.add(new MyHomeFrag());
        // FragTabAdp receives the fragments in the order they were added, the R.id.tab_content
        // container that shows them, and tabs_rg for tab selection.
        tabAdapter = new FragTabAdp(this, this, fragments, R.id.tab_content,
                tabs_rg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the radio button whose id matches rid; any other id is ignored.
     */
    private void setState(int rid) {
        switch (rid) {
            case R.id.tab_rb_1:
                tab_rb_1.setChecked(true);
                break;
            case R.id.tab_rb_2:
                tab_rb_2.setChecked(true);
                break;
            case R.id.tab_rb_3:
                tab_rb_3.setChecked(true);
                break;
            case R.id.tab_rb_4:
                tab_rb_4.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Because this starts at 0, the first back press always falls into the toast branch, since the
     * current time is far more than 2000 ms past 0.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断是否在两秒之内连续点击返回键，是则退出，否则不退出
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // For example, a press at t=10000 stores exitTime=10000; a second press at t=11500
                // gives 1500 ≤ 2000 and exits, while one at t=12500 gives 2500, shows the toast
                // again and resets exitTime.
                showToast("再按一次退出程序",Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                BMTask.getInstance().onExit(mContext);
            }
            // The back press is consumed in both branches, so the default back behaviour never
            // closes the activity.
            handled = true;
        } else {
            // Every key other than a back-key down goes to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}

/*
 * Keeps one container in step with a RadioGroup. The position of the checked child in the group
 * picks the fragment at the same index. The first fragment is added at construction and the others
 * the first time they are chosen. After that, a switch only shows one fragment and hides the rest
 * in a single transaction, so each keeps its views and state.
 */
package com.bm.dainitiyan.ui.index.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换的Fragment：第i个按钮对应第i个Fragment。Fragment第一次选中时加入，之后只显示和隐藏，
 * 所以各自的状态保留。
 */
public class FragTabAdp implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;

	/**
	 * @param context
	 *            主界面（与fragmentActivity相同），未使用
	 * @param fragmentContentId
	 *            放Fragment的容器id
	 * @param rgs
	 *            按钮顺序与fragments相同，开始时显示第一个Fragment
	 */
	public FragTabAdp(FragmentActivity fragmentActivity, Context context, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		// The list must be non-empty, since get(0) throws otherwise; no button is checked here, so
		// the group's own state must agree with this first fragment.
		fragmentActivity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0))
				.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Matching is by child position, so any non-button child counts too. With buttons A, B, C,
		// checking C picks index 2. A cleared check (-1) matches no child and changes nothing.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				showTab(i);
			}
		}
	}

	/**
	 * An index past the end of the list matches no fragment, so every added fragment is hidden and
	 * none is shown.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				// Each fragment is added only once, since adding a fragment that is already added
				// throws IllegalStateException.
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// commit() is applied asynchronously on the main thread, so isAdded() may still be false
		// just after this returns.
		ft.commit();
	}
}

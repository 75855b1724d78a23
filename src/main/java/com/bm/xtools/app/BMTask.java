package com.bm.xtools.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, most recent on top.
 */
public class BMTask {
	private static final BMTask task = new BMTask();
	/**
	 * Holds strong references, so an activity stays reachable until it is removed here.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static BMTask getInstance() {
		return task;
	}

	public void addAty(Activity activity) {
		// Appends at the end, which is the top that peek returns.
		activityStack.add(activity);
	}

	/**
	 * Removes the activity and finishes it unless it is already finishing or destroyed; also
	 * safe for one that is not in the stack.
	 */
	public void killAty(Activity activity) {
		// Removes the first equal entry only. An activity added twice stays in the stack once.
		activityStack.remove(activity);
		// isDestroyed needs API level 17 or higher.
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every stacked activity of exactly this class.
	 */
	public void killAty(Class<?> cls) {
		// Iterates a copy because killAty removes from the stack. Iterating the stack itself would
		// throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass() == cls) {
				killAty(activity);
			}
		}
	}

	/**
	 * Finishes the top activity, if any.
	 */
	public void killAty() {
		if (!activityStack.isEmpty()) {
			killAty(activityStack.peek());
		}
	}

	public void killAllAty() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			killAty(activity);
		}
	}

	/**
	 * Exits the app by closing the whole activity stack; the process keeps running.
	 */
	public void onExit(Context context) {
		killAllAty();
	}
}

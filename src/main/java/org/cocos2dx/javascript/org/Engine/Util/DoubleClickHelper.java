package org.cocos2dx.javascript.org.Engine.Util;

import android.os.SystemClock;

/**
 * Tells a second call within DOUBLE_CLICK_TIME of the previous one.
 */
public class DoubleClickHelper {
	private static final long DOUBLE_CLICK_TIME = 500;
	private static long lastClickTime = -DOUBLE_CLICK_TIME;

	public static boolean isOnDoubleClick() {
		long now = SystemClock.uptimeMillis();
		boolean doubleClick = now - lastClickTime < DOUBLE_CLICK_TIME;
		lastClickTime = now;
		return doubleClick;
	}
}

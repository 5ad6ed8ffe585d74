/*
 * Plain activity that reports every touch to DetectTouchUtils before normal dispatch, as
 * AppActivity also does.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.app.Activity;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class ProxyActivity extends Activity {
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		DetectTouchUtils.activityOnTouch("org.coco2dx", event);
		return super.dispatchTouchEvent(event);
	}

}

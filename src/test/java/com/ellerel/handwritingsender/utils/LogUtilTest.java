/*
 * Checks that each LogUtil level writes one entry at the matching Android log level, in call
 * order. It also checks that a null message is logged as the text "null", not dropped and not
 * throwing. ShadowLog gathers the entries by tag, so the six calls must give exactly six entries
 * for tag T, and only the first carries a real message.
 */
package com.ellerel.handwritingsender.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void everyLevelLogsAndANullMessageAsNull() {
		LogUtil.i("T", "info");
		LogUtil.i("T", null);
		LogUtil.d("T", null);
		LogUtil.w("T", null);
		LogUtil.e("T", null);
		LogUtil.v("T", null);

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
		int[] levels = { Log.INFO, Log.INFO, Log.DEBUG, Log.WARN, Log.ERROR, Log.VERBOSE };
		assertEquals(levels.length, logs.size());
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], logs.get(i).type);
			assertEquals(i == 0 ? "info" : "null", logs.get(i).msg);
		}
	}
}

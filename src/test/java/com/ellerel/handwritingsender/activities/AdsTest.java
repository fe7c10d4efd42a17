/*
 * Checks which ad banner appears for each locale. Both screens are built under the region
 * qualifier of the test, and the Ad@m view should be shown only for Korean in Korea, while the
 * AdMob view should be shown anywhere else.
 */
package com.ellerel.handwritingsender.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ellerel.handwritingsender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private void assertAds(int adam, int admob) {
		for (Class<? extends Activity> screen : java.util.Arrays.asList(HandwritingActivity.class, SettingsActivity.class)) {
			// A new activity for each screen, so that each one reads the qualifiers set on the
			// test.
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertEquals(adam, activity.findViewById(R.id.adview).getVisibility());
			assertEquals(admob, activity.findViewById(R.id.admob_adview).getVisibility());
		}
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreaShowsAdamOnly() {
		assertAds(View.VISIBLE, View.GONE);
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void elsewhereShowsAdMobOnly() {
		assertAds(View.GONE, View.VISIBLE);
	}
}

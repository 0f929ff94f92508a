package com.quavonex.microwearapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quavonex.microwearapps.reveal.R;
import com.quavonex.microwearapps.widgets.PrefWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsAndShowsTheStoredSettings() {
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
		store.setRefreshInterval(RefreshInterval.SIX_HOURS);
		store.setWeatherProvider(WeatherProvider.YAHOO);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(RefreshInterval.SIX_HOURS.ordinal(),
				((PrefWidget) activity.findViewById(R.id.pw_weatherrefresh)).getSelectedItemPosition());
		assertEquals(WeatherProvider.YAHOO.ordinal(),
				((PrefWidget) activity.findViewById(R.id.pw_weatherprovider)).getSelectedItemPosition());
		for (int id : ResourceIdList.iconIds) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}
}

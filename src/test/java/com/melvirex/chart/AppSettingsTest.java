/*
 * Checks that AppPreferences keeps its settings store and taxis-selection store in storage that a
 * second instance on the same context reads back unchanged.
 */
package com.melvirex.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void settingsSurviveAReload() {
		Context context = RuntimeEnvironment.getApplication();
		AppPreferences prefs = new AppPreferences(context);
		prefs.settingsStore.saveCurView = 1;
		prefs.settingsStore.currentTitle = "上海期货";
		prefs.settingsStore.loginHint = 1;
		// Each store is saved separately. The byte array includes 0, 15 and -1, so the stored
		// bytes must keep both low and negative values.
		prefs.settingsStore.save();
		prefs.taxisSelStore.focuBytes = new byte[] { 0, 1, 2, 15, -1 };
		prefs.taxisSelStore.save();

		// A fresh instance reads only what was saved, not the first instance's fields.
		AppPreferences reloaded = new AppPreferences(context);
		assertEquals(1, reloaded.settingsStore.saveCurView);
		assertEquals("上海期货", reloaded.settingsStore.currentTitle);
		assertEquals(1, reloaded.settingsStore.loginHint);
		assertArrayEquals(new byte[] { 0, 1, 2, 15, -1 }, reloaded.taxisSelStore.focuBytes);
	}
}

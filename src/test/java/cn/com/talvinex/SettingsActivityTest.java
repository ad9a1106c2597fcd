/*
 * Tests of the settings screen, where the open_setting and open_moresettings boxes unlock groups
 * of dependant preferences in exchange for 100 points from the AppConnect stub. The stub's balance
 * and spend replies are delayed posts on the main looper, which run only when a test moves its
 * clock with answer(). Until then SettingsActivity.gold reads -100 and a click on either box shows
 * only the WAIT toast. The stub is one instance for the process, so every test leaves its balance
 * at 0.
 */
package cn.com.talvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.airad.AirAD;
import com.waps.AppConnect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Toast shown while the balance, or the remote switch, is still unknown.
	 */
	private static final String WAIT = "设置准备中，请两秒后重试。";

	@After
	public void reset() {
		// Tests set isOther to false, and it is static, so it is restored after each one.
		MainActivity.isOther = true;
	}

	private static void answer() {
		// Moves the main looper's clock by exactly the stub's delay, delivering every reply posted
		// before the call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConnect.ANSWER_DELAY_MS));
	}

	/** Opens the settings with the points balance answered. */
	private static SettingsActivity open() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		answer();
		return settings;
	}

	/** Clicks a preference's row in the list, as a finger would. */
	private static void click(SettingsActivity settings, String key) {
		// Clicking the row through the ListView runs the preference's own click path, including
		// the box toggle and its listener, as a tap would.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		// Reached only when no row carries the key.
		throw new AssertionError("no row " + key);
	}

	private static AlertDialog dialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** Presses a dialog's button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		// The dialog passes the click on through a message, so the looper is idled before the test
		// looks for the next dialog.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static boolean checked(SettingsActivity settings, String key) {
		return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
	}

	@Test
	public void showsEveryPreferenceWithTheWallpapersDefaults() {
		SettingsActivity settings = open();
		assertTrue(settings.findViewById(R.id.airad) instanceof AirAD);
		assertTrue(settings.getListView().getAdapter().getCount() > 0);
		// Each entry is key, default value and dependency; all are disabled because both unlocking
		// boxes start off.
		String[][] lists = {{"select_bg", "0", "open_setting"}, {"select_color_hua", "0", "open_setting"},
				{"select_type_hua", "0", "open_setting"}, {"select_color_luohua", "0", "open_moresettings"},
				{"size_star", "1", "open_moresettings"}};
		for (String[] l : lists) {
			ListPreference p = (ListPreference) settings.findPreference(l[0]);
			assertEquals(l[0], l[1], p.getValue());
			assertEquals(l[2], p.getDependency());
			assertFalse(l[0], p.isEnabled());
		}
		assertEquals(10, ((ListPreference) settings.findPreference("select_bg")).getEntryValues().length);
		assertEquals(10, ((ListPreference) settings.findPreference("select_color_luohua")).getEntryValues().length);
		assertEquals(2, ((ListPreference) settings.findPreference("select_type_hua")).getEntryValues().length);
		String[] on = {"havemoon", "haverain", "havestar", "keepstar"};
		for (String key : on) {
			assertTrue(key, checked(settings, key));
			assertEquals("open_moresettings", settings.findPreference(key).getDependency());
		}
		for (String key : new String[] {"open_setting", "open_moresettings", "havemountain", "clock_color"}) {
			assertFalse(key, checked(settings, key));
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(settings);
		// The default is written into the preferences, not only shown, so the wallpaper reads "1"
		// as well.
		assertEquals("1", sp.getString("size_star", null));
	}

	@Test
	public void eachResumeAsksForTheBalance() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Every resume resets gold to -100 until the next reply arrives: 0 at first, 30 once the
		// test has added 30.
		assertEquals(-100, SettingsActivity.gold);
		answer();
		assertEquals(0, SettingsActivity.gold);
		AppConnect.getInstance(controller.get()).awardPoints(30);
		try {
			controller.pause().resume();
			assertEquals(-100, SettingsActivity.gold);
			answer();
			assertEquals(30, SettingsActivity.gold);
		} finally {
			// Takes back the 30 even when an assertion fails, so the shared balance returns to 0.
			AppConnect.getInstance(controller.get()).awardPoints(-30);
		}
	}

	@Test
	public void openSettingWaitsForTheBalanceThenAsksForPoints() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, "open_setting");
		// The first click comes before any answer(), so it is refused and the box stays off.
		assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
		assertFalse(checked(settings, "open_setting"));

		answer();
		click(settings, "open_setting");
		AlertDialog offer = dialog("开启提示");
		// After the reply the offer dialog quotes the balance, 0; confirming then fails with the
		// shortage message, whose button opens the offer wall.
		assertTrue(message(offer).endsWith("您现有积分数为：0"));
		press(offer, DialogInterface.BUTTON_POSITIVE);
		AlertDialog refused = dialog("提示");
		assertEquals("您的积分不足100，开启失败。", message(refused));
		press(refused, DialogInterface.BUTTON_POSITIVE);
		assertTrue(MainActivityTest.logged("AppConnect", "showOffers"));

		// Emptied so that showOffers is seen to come from the negative button this time.
		ShadowLog.reset();
		click(settings, "open_setting");
		press(dialog("开启提示"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(MainActivityTest.logged("AppConnect", "showOffers"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("免费下载推荐的精华应用"));

		// Neither path saved isActive or enabled the dependants.
		assertFalse(checked(settings, "open_setting"));
		assertFalse(settings.findPreference("select_bg").isEnabled());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isActive", false));
	}

	/** Activates the box with 100 points and ticks it again; answers the flag it saved. */
	private static boolean activateWithPoints(String key, String flag, String thanks, String dependant) {
		SettingsActivity settings = open();
		AppConnect.getInstance(settings).awardPoints(100);
		// open() already delivered 0, so the balance is asked for again to see the 100 just added.
		settings.onResume();
		answer();
		click(settings, key);
		press(dialog("开启提示"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(thanks, ShadowToast.getTextOfLatestToast());
		// Delivers the spend reply: 100 minus 100 leaves 0.
		answer();
		assertEquals(0, SettingsActivity.gold);
		// Paying saves the flag but leaves the box unticked; the next click ticks it and only then
		// enables the dependant.
		assertFalse(settings.findPreference(dependant).isEnabled());
		click(settings, key);
		assertTrue(checked(settings, key));
		assertTrue(settings.findPreference(dependant).isEnabled());
		return PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(flag, false);
	}

	@Test
	public void openSettingWithHundredPointsSpendsThemAndEnablesItsOptions() {
		assertTrue(activateWithPoints("open_setting", "isActive", "恭喜您成功开启该设置，祝您愉快.", "select_bg"));
	}

	@Test
	public void openMoreSettingsWithHundredPointsSpendsThemAndEnablesItsOptions() {
		assertTrue(activateWithPoints("open_moresettings", "isMoreActive", "恭喜您成功开启该设置，祝您使用愉快.", "havemoon"));
	}

	@Test
	public void openMoreSettingsWithoutPointsFails() {
		SettingsActivity settings = open();
		click(settings, "open_moresettings");
		press(dialog("开启提示"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("您的积分不足100，开启失败。", message(dialog("提示")));
		assertFalse(checked(settings, "open_moresettings"));
		assertFalse(settings.findPreference("havemoon").isEnabled());
	}

	@Test
	public void withoutOtherTheGateNeedsNetworkAndTheSwitchRead() throws Exception {
		MainActivity.isOther = false;
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Kept so the network can be restored after the offline check.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingsActivity settings = open();
		click(settings, "open_setting");
		assertEquals("请检查您的网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(checked(settings, "open_setting"));

		shadowOf(cm).setActiveNetworkInfo(network);
		try (ControlServer server = new ControlServer("<control/>")) {
			settings = open();
			click(settings, "open_setting");
			// The control file is held back by the server, so the switch is unknown and the click
			// gets the WAIT toast.
			assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
			assertFalse(checked(settings, "open_setting"));

			server.release.countDown();
			// Polls up to 100 times 50 ms, 5 s in all, for the background read to set istest to
			// 300; if it never does, dialog() fails on the click that follows.
			for (int i = 0; i < 100 && SettingsActivity.istest != 300; i++) {
				Thread.sleep(50);
			}
			click(settings, "open_setting");
			dialog("开启提示");
			assertFalse(checked(settings, "open_setting"));
		}
	}
}

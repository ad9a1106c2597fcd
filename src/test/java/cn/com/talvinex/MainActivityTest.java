/*
 * Robolectric tests of the main screen that judge the app's calls to the ad, analytics and points
 * SDKs by the log lines their stubs write, and its dialogs and toasts by Robolectric's shadows.
 * MainActivity.isOther is a static the screen reads to decide, among other things, whether the
 * banner ad is requested and whether the remote control file is consulted. ControlServer supplies
 * that file where a test sets isOther to false.
 */
package cn.com.talvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Window;
import android.widget.TextView;

import com.mt.airad.AirAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs both before and after every test, so a test that sets isOther to false, or leaves a
	 * waiting thread, cannot change the next one.
	 */
	@Before
	@After
	public void reset() {
		MainActivity.isOther = true;
		// an interrupt skips the pending pop-up ad of screens opened by earlier tests
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by the exact class name MainActivity$1, so the loop finds
			// nothing if that Thread subclass gets another binary name.
			if (t.getClass().getName().equals("cn.com.talvinex.MainActivity$1")) {
				t.interrupt();
			}
		}
	}

	/**
	 * setup() takes the screen through create, start and resume, so onCreate and onResume have
	 * both run before the test looks at it.
	 */
	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Exact match on the message among all entries for the tag; entries pile up within a test
	 * until ShadowLog.reset.
	 */
	static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	@Test
	public void opensWithAdsAnalyticsAndAppConnect() {
		MainActivity main = open();
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(((AirAD) main.findViewById(R.id.airad)).isBackgroundAutoHidden());
		assertTrue(logged("AdView", "DisplayAd 30"));
		assertTrue(logged("MobclickAgent", "onError"));
		assertTrue(logged("AppConnect", "setPushAudio false"));

		// The log is emptied so the second screen, opened with isOther false, is judged alone: it
		// must not request the 30-second banner.
		ShadowLog.reset();
		MainActivity.isOther = false;
		open();
		assertFalse(logged("AdView", "DisplayAd 30"));
	}

	@Test
	public void asksForOnePopUpAdAfterFifteenSeconds() throws InterruptedException {
		open();
		// Real sleeps, because the pop-up ad comes from a background thread and not from the main
		// looper: none by 14 s, exactly one by 16 s.
		Thread.sleep(14000);
		assertFalse(logged("AppConnect", "getPushAd"));
		Thread.sleep(2000);
		assertEquals(1, ShadowLog.getLogsForTag("AppConnect").stream().filter(l -> l.msg.equals("getPushAd")).count());
	}

	@Test
	public void shiyongOpensTheWallpaperChooserOrSaysItIsUnsupported() {
		MainActivity main = open();
		main.findViewById(R.id.shiyong).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals("在列表中选择【绚丽樱花动态壁纸】", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());

		// With activity checking on, startActivity throws when nothing resolves the chooser
		// intent, so the screen reports live wallpapers as unsupported and stays open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main = open();
		main.findViewById(R.id.shiyong).performClick();
		assertEquals("您的手机不支持动态壁纸，请先尝试设置。", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void setupOpensSettingsAndFankuiOpensFeedback() {
		MainActivity main = open();
		main.findViewById(R.id.bu_setup).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.bu_fankui).performClick();
		assertTrue(logged("MobclickAgent", "openFeedbackActivity"));
	}

	/**
	 * Opens a fresh screen for each call, so every answer reflects the isOther, proxy and network
	 * state at that moment.
	 */
	private static String faq() {
		open().findViewById(R.id.bu_dayi).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("使用疑问解答", shadowOf(dialog).getTitle().toString());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Traced cases: isOther true gives point (6); isOther false with a control file lacking the
	 * marker still gives (6); with [anzhuo_test] the list stops at (5); with no active network (6)
	 * is absent.
	 */
	@Test
	public void dayiShowsSixPointsOnlyWhenOtherOrOnlineWithTheSwitchOff() throws Exception {
		assertTrue(faq().contains("（6）"));
		MainActivity.isOther = false;
		// The latch is counted down before the click, so the screen's fetch is answered at once
		// instead of blocking.
		try (ControlServer server = new ControlServer("<control/>")) {
			server.release.countDown();
			assertTrue(faq().contains("（6）"));
		}
		try (ControlServer server = new ControlServer("[anzhuo_test]")) {
			server.release.countDown();
			String points = faq();
			assertTrue(points.contains("（5）谢谢您的支持"));
			assertFalse(points.contains("（6）"));
		}
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(faq().contains("（6）"));
	}

	@Test
	public void closingStartsProtectServiceWhichClearsItsFlag() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Cleared first, so the true read after destroy proves that closing the screen set it.
		ProtectService.isFirstTime = false;
		controller.pause().stop().destroy();
		assertTrue(logged("AppConnect", "finalize"));
		assertTrue(ProtectService.isFirstTime);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ProtectService.class.getName(), started.getComponent().getClassName());

		// The intent captured from the closed screen is replayed into a real service instance;
		// starting it must clear the flag again and ask to be sticky.
		ProtectService service = Robolectric.buildService(ProtectService.class, started).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
		assertFalse(ProtectService.isFirstTime);
		assertNull(service.onBind(started));
	}

	@Test
	public void pauseAndResumeAreReported() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(logged("MobclickAgent", "onResume"));
		assertFalse(logged("MobclickAgent", "onPause"));
		controller.pause();
		assertTrue(logged("MobclickAgent", "onPause"));
	}

	/**
	 * Two control files differing only in their marker, then a proxy pointing at a port freed a
	 * moment ago, where the connection is expected to be refused and isTest must answer false.
	 */
	@Test
	public void isTestReadsTheMarkerOfTheControlFile() throws Exception {
		try (ControlServer server = new ControlServer("<control>\n[anzhuo_test]\n</control>")) {
			server.release.countDown();
			assertTrue(MainActivity.isTest());
		}
		try (ControlServer server = new ControlServer("<control>\n[anzhuo_release]\n</control>")) {
			server.release.countDown();
			assertFalse(MainActivity.isTest());
		}
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// No ControlServer owns this proxy setting, so the finally block clears it by hand.
		ControlServer.pointProxyAt(closedPort);
		try {
			assertFalse(MainActivity.isTest());
		} finally {
			ControlServer.clearProxy();
		}
	}
}

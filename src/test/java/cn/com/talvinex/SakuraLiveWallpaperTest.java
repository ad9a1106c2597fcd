/*
 * Drives the live wallpaper's engine by hand through the callbacks Android would send, and
 * inspects the scene run by the shared Director singleton. Each test builds a fresh service and
 * writes the same default SharedPreferences the wallpaper reads. Preference changes show only
 * after the engine is hidden and shown again, because showing rebuilds the scene. Every engine
 * made is recorded, so @After destroys it and the Director ends before the next test.
 */
package cn.com.talvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SakuraLiveWallpaperTest {
	private SakuraLiveWallpaper service;
	private SharedPreferences prefs;
	/**
	 * Filled by engine(); a test that destroys engines itself clears it, so none is destroyed
	 * twice.
	 */
	private final List<WallpaperService.Engine> engines = new ArrayList<WallpaperService.Engine>();

	@Before
	public void createService() {
		service = Robolectric.buildService(SakuraLiveWallpaper.class).create().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
	}

	@After
	public void destroyEngines() {
		for (WallpaperService.Engine engine : engines) {
			engine.onDestroy();
		}
	}

	/** An engine as the wallpaper picker runs it: created, a 480x800 surface, made visible. */
	private WallpaperService.Engine engine() {
		WallpaperService.Engine engine = service.onCreateEngine();
		engines.add(engine);
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		// A 480x800 surface: the later position checks use its centre x of 240 and its height of
		// 800.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static List<Node> scene() {
		// The nodes are read from the running scene's first child, in the order they were added;
		// after a rebuild this is the new layer, not the replaced one.
		return Director.getInstance().getRunningScene().getChildren().get(0).getChildren();
	}

	/**
	 * Looks up an R.drawable field by a built name such as sakura3_1s; a name with no drawable
	 * throws and fails the test.
	 */
	private static int drawable(String name) throws ReflectiveOperationException {
		return R.drawable.class.getField(name).getInt(null);
	}

	/** The drawables of the running scene's nodes, in order. */
	private static List<Integer> drawables() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Node node : scene()) {
			// Every node is taken to be a Sprite or a ParticleSystem; any other node type throws
			// ClassCastException here.
			ids.add(node instanceof Sprite ? ((Sprite) node).getTexture().getResId() : ((ParticleSystem) node).getTexture().getResId());
		}
		return ids;
	}

	/**
	 * Returns the first node of the type, or null if the scene holds none.
	 */
	private static <T> T find(Class<T> type) {
		for (Node node : scene()) {
			if (type.isInstance(node)) {
				return type.cast(node);
			}
		}
		return null;
	}

	@Test
	public void sceneFollowsThePreferences() throws ReflectiveOperationException {
		WallpaperService.Engine engine = engine();
		// Defaults: background bg1, overlay sakura1, the moon, then two particle nodes textured
		// with sakura1_1.
		assertEquals(List.of(R.drawable.bg1, R.drawable.sakura1, R.drawable.mymoon, R.drawable.sakura1_1, R.drawable.sakura1_1), drawables());
		ParticleSystem burst = find(ParticleFlower.class);
		// The default burst has duration -1 and start size 30, and stays inactive until a tap.
		assertEquals(-1, burst.getDuration(), 0);
		assertEquals(30, burst.getStartSize(), 0);
		assertFalse(burst.isActive());

		// Moon off, mountain on, keepstar off and size_star 3 hold for the whole loop; with them
		// the burst is expected to have duration 1 and start size 40.
		prefs.edit().putBoolean("havemoon", false).putBoolean("havemountain", true).putBoolean("keepstar", false).putString("size_star", "3").commit();
		for (int i = 0; i < 10; i++) {
			for (String kind : new String[] {"", "s"}) {
				// Worked case i=2, kind "s": bg3, overlay sakura3s; select_color_luohua is "7",
				// giving petal sakura8_1s on both particle nodes.
				prefs.edit().putString("select_bg", "" + i).putString("select_color_hua", "" + i).putString("select_type_hua", kind.isEmpty() ? "0" : "1")
						.putString("select_color_luohua", "" + (9 - i)).commit();
				// Hiding then showing is what rebuilds the scene from the preferences just
				// committed.
				engine.onVisibilityChanged(false);
				engine.onVisibilityChanged(true);
				int petal = drawable("sakura" + (10 - i) + "_1" + kind);
				assertEquals(List.of(drawable("bg" + (i + 1)), drawable("sakura" + (i + 1) + kind), R.drawable.mountain, petal, petal), drawables());
				assertEquals(1, find(ParticleFlower.class).getDuration(), 0);
				assertEquals(40, find(ParticleFlower.class).getStartSize(), 0);
			}
		}

		prefs.edit().putBoolean("clock_color", true).putBoolean("havestar", false).putBoolean("havemountain", false).commit();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// With clock_color on and stars and mountain off, three nodes remain, and the third uses
		// sakura10_1s, not the sakura1_1s that luohua "0" gave on the last loop pass.
		assertEquals(List.of(R.drawable.bg10, R.drawable.sakura10s, R.drawable.sakura10_1s), drawables());
		// Turning haverain off then removes that last particle node.
		prefs.edit().putBoolean("haverain", false).commit();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertEquals(List.of(R.drawable.bg10, R.drawable.sakura10s), drawables());
	}

	@Test
	public void hidingPausesTheDirectorAndShowingRebuildsTheScene() {
		WallpaperService.Engine engine = engine();
		Director director = Director.getInstance();
		assertFalse(director.isPaused());
		engine.onVisibilityChanged(false);
		assertTrue(director.isPaused());
		// only the running scene's layer hears the Director, not the layers it replaced
		assertEquals(1, ShadowLog.getLogsForTag("XXXXXMywallpaper").stream().filter(l -> l.msg.equals("onDirectorPaused")).count());
		prefs.edit().putString("select_bg", "2").putBoolean("havemoon", false).commit();
		engine.onVisibilityChanged(true);
		assertFalse(director.isPaused());
		// select_bg "2" gives bg3, and without the moon the scene has four nodes.
		assertEquals(List.of(R.drawable.bg3, R.drawable.sakura1, R.drawable.sakura1_1, R.drawable.sakura1_1), drawables());
	}

	@Test
	public void scrollingSlidesBackgroundOverlayAndMoonEdgeToEdge() {
		WallpaperService.Engine engine = engine();
		List<Node> nodes = scene();
		Node background = nodes.get(0), overlay = nodes.get(1), moon = nodes.get(2);
		// Arguments are xOffset, yOffset, xOffsetStep, yOffsetStep and the pixel offsets; only
		// xOffset changes between the two calls.
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		// A 960-wide background on a 480-wide screen: at offset 0 the background and overlay sit
		// at x 480 and the moon at 432.
		assertEquals(960, background.getWidth(), 0.01);
		assertEquals(480, background.getPositionX(), 0.01);
		assertEquals(480, overlay.getPositionX(), 0.01);
		assertEquals(432, moon.getPositionX(), 0.01);
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		// At offset 1 all three have moved left by the same 480: background and overlay to 0, moon
		// to -48.
		assertEquals(480 - 960 / 2, background.getPositionX(), 0.01);
		assertEquals(0, overlay.getPositionX(), 0.01);
		assertEquals(432 - 480, moon.getPositionX(), 0.01);
		// The background's y stays at 800 minus 480, that is 320.
		assertEquals(800 - 960 / 2, background.getPositionY(), 0.01);
	}

	@Test
	public void tapStartsTheBurstAtTheGlPointOfTheRunningScene() {
		WallpaperService.Engine engine = engine();
		ParticleSystem oldBurst = find(ParticleFlower.class);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		ParticleSystem burst = find(ParticleFlower.class);
		// Rebuilding the scene made a new burst; the tap must move and start the new one and leave
		// the old one idle.
		assertNotSame(oldBurst, burst);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		assertTrue(burst.isActive());
		assertEquals(100, burst.getPositionX(), 0);
		// A tap at y 300 on an 800-high surface lands at y 500, since the scene's y is counted
		// from the bottom.
		assertEquals(800 - 300, burst.getPositionY(), 0);
		assertFalse(oldBurst.isActive());
		// two fingers down, as a second finger's events carry them
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		// 1 << 8 puts pointer index 1 into the action; the event's coordinates are all 0, yet the
		// burst must stay at x 100.
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_DOWN | 1 << 8,
				MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(100, burst.getPositionX(), 0);
	}

	@Test
	public void resizedSurfaceMovesThePetalsToTheTopCentre() {
		WallpaperService.Engine engine = engine();
		ParticleSystem petals = find(ParticleSnow.class);
		// Petals start at the centre of the 480-wide surface.
		assertEquals(240, petals.getPositionX(), 0);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 600, 1000);
		// After a resize to 600x1000 they move to the new centre, 300, and the top edge, 1000, and
		// the Director's window takes the new height.
		assertEquals(300, petals.getPositionX(), 0);
		assertEquals(1000, petals.getPositionY(), 0);
		assertEquals(1000, Director.getInstance().getWindowSize().height, 0);

		// a layer built with the petals off is resized after they are turned on while hidden
		prefs.edit().putBoolean("haverain", false).commit();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		prefs.edit().putBoolean("haverain", true).commit();
		// This resize arrives while the engine is hidden, after the petals were turned back on, so
		// the layer that rebuilds on showing must still place them at x 240.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		assertEquals(240, find(ParticleSnow.class).getPositionX(), 0);
	}

	/**
	 * Two engines share one Director: destroying the first must keep the running scene, destroying
	 * the second must end it.
	 */
	@Test
	public void onlyTheLastEngineDestroyedEndsTheDirector() {
		WallpaperService.Engine first = engine();
		WallpaperService.Engine second = engine();
		Director director = Director.getInstance();
		// Cleared so @After does not destroy these two engines a second time.
		engines.clear();
		first.onDestroy();
		assertNotNull(director.getRunningScene());
		second.onDestroy();
		assertNull(director.getRunningScene());
		// Once ended, getInstance hands out a new Director.
		assertNotSame(director, Director.getInstance());
	}

	@Test
	public void rainIsMadeWithTheAttachedContext() {
		// make() takes its context from the Director, so it is attached first; the rain is
		// expected with texture sakura5_1s, duration -1 and emission rate 1.25.
		Director.getInstance().attachContext(service);
		ParticleSystem rain = ParticleRain.make();
		assertEquals(R.drawable.sakura5_1s, rain.getTexture().getResId());
		assertEquals(-1, rain.getDuration(), 0);
		assertEquals(5 / 4f, rain.getEmissionRate(), 0);
	}
}

/*
 * Finds the launcher activity through the package manager instead of naming it, so whichever
 * activity the manifest marks as launcher is the one drawn. Native graphics mode and the 480x800
 * mdpi qualifiers give the decor view real pixels to render. The wallpaper part runs the engine
 * callbacks once and asserts nothing, so what it yields is the printed log.
 */
package cn.com.talvinex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone would: the launcher's activity from the
 * manifest, then the live wallpaper as the wallpaper picker runs it. Prints the app's log and saves
 * the main screen as target/main-screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// From here on every Log call of the app is printed to standard output.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// The intent is null when the manifest declares no launcher activity, and the next line
		// then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = main.getWindow().getDecorView();
		// Sized from the decor view after setup; a zero width or height would make createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the file cannot be opened unless a
		// target directory exists there.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen saved to target/main-screen.png");

		WallpaperService wallpaper = Robolectric.buildService(SakuraLiveWallpaper.class).create().get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		// The engine is never destroyed, so the Director keeps running until the test JVM ends.
		engine.onVisibilityChanged(true);
	}
}

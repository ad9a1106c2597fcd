/*
 * Runs a live wallpaper whose engines all draw through one shared Director used as the GL
 * renderer. Each engine feeds that Director a layer built from shared preferences: a background, a
 * flower overlay, an optional moon and mountain, a falling-particle emitter and a touch-triggered
 * burst. A static counter makes only the first engine run a starting scene and only the last
 * engine to be destroyed end the Director. Every resume builds a fresh layer from the current
 * preferences and replaces the scene, so changed settings appear the next time the wallpaper is
 * shown. Touches go from the engine to the event dispatcher, and home-screen scrolling moves the
 * newest layer's static sprites through a static method.
 */
package cn.com.talvinex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.events.EventDispatcher;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import net.rbgrn.opengl.GLWallpaperService;

public class SakuraLiveWallpaper extends GLWallpaperService {

	/**
	 * Counts the engines sharing the Director singleton. onCreate raises it and onDestroy lowers
	 * it, and it drops back to 0 when the last engine ends the Director.
	 */
	static int sRefCount = 0;
	private static final String TAG = "Mywallpaper";
	/**
	 * Static so the static nested layer can read it. It is set in the service's onCreate, which
	 * Android runs before any engine is created, so it is ready before a layer is built.
	 */
	protected static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Log.e(TAG, "service_create");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "service_destroy");
	}

	@Override
	public Engine onCreateEngine() {
		Log.e(TAG, "service_createEngine");
		// Every call returns a new engine, so more than one can be alive at once over the same
		// Director, which is why sRefCount exists.
		return new MyEngine();
	}

	class MyEngine extends GLEngine {

		Director director;
		private EventDispatcher mDispatcher;
		private GestureDetector mGestureDetector;

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			this.setTouchEventsEnabled(true);
			Log.e(TAG, "engine_create");
			// Every engine gets the same Director instance, bound to this service's context and
			// installed as this engine's renderer.
			this.director = Director.getInstance();
			this.director.attachContext(SakuraLiveWallpaper.this);
			this.setRenderer(this.director);
			
			mDispatcher = EventDispatcher.getInstance();

	        // Raw events go through mDispatcher in onTouchEvent, and this detector, fed there too,
	        // hands gestures to the same dispatcher as its gesture listener.
	        mGestureDetector = new GestureDetector(SakuraLiveWallpaper.this, mDispatcher);
	        mGestureDetector.setIsLongpressEnabled(true);
			
			// the shared director gets its first scene only once across all engines
			if (sRefCount == 0) {
				Log.e(TAG, "engine_create_scene");
				Scene scene = Scene.make();
				scene.addChild(new MyLayer());
				director.runWithScene(scene);
			}
			// Counted only after the check above, so that check sees 0 for the first engine only.
			sRefCount++;
		}

		@Override
		public void onResume() {

		    // A new layer is built on each resume so preference changes take effect. Its
		    // constructor reassigns the static sprites and takes over the Director lifecycle
		    // listener before replaceScene swaps out the old layer.
		    Director.getInstance().resume();
		    Scene s = (Scene) Scene.make().autoRelease();
		    s.addChild(new MyLayer().autoRelease(true));
		    director.replaceScene(s);
			Log.e(TAG, "engine_resume");
			super.onResume();
			

		}

		@Override
		public void onPause() {
		    Director.getInstance().pause();
			Log.e(TAG, "engine_pause");
			super.onPause();
		}

		@Override
		public void onDestroy() {
			// A count of 1 or less means this is the last engine. It ends the shared Director and
			// resets the count to 0, so the next engine's onCreate runs a new first scene. With
			// two engines alive, the first destroy lowers 2 to 1 and the second ends the Director.
			if (sRefCount <= 1) {
				Director.getInstance().end();
				Log.e("CCCCCCCCCCCCC", "refcount==" + sRefCount);
				sRefCount = 0;
			} else {
				sRefCount--;
			}
			super.onDestroy();
			Log.e(TAG, "engine_destroy");
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// xOffset runs from 0 on the leftmost home screen to 1 on the rightmost. It goes to a
			// static method, so it moves whichever layer was built most recently.
			MyLayer.setBjSpritePosition(xOffset);
			Log.e(TAG, "engine_offsetschanged");
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			Log.e(TAG, "engine_surfacechanged");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			Log.e(TAG, "engine_surfacecreate");
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			Log.e(TAG, "engine_surfaceDestroyed");
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// The detector sees every event before the switch, so gestures and raw touches both
			// reach the dispatcher for the same event.
			mGestureDetector.onTouchEvent(event);

			// For pointer events getAction() also carries the pointer index in its high bits, so
			// those events miss the cases above and fall to the masked switch.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDispatcher.touchesBegan(event);
				break;
			case MotionEvent.ACTION_UP:
				mDispatcher.touchesEnded(event);
				break;
			case MotionEvent.ACTION_MOVE:
				mDispatcher.touchesMoved(event);
				break;
			case MotionEvent.ACTION_CANCEL:
			// A touch outside the window is handled the same way as a cancel.
			case MotionEvent.ACTION_OUTSIDE:
				mDispatcher.touchesCancelled(event);
				break;
			default:
				// Masking drops the pointer index. A second finger going down with index 1 gives
				// 0x105, which masks to ACTION_POINTER_DOWN (5). Other masked actions are ignored.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					mDispatcher.touchesPointerBegan(event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mDispatcher.touchesPointerEnded(event);
				}
			}

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			Log.e(TAG, "engine_visibilitychanged");

		}
	}

	/**
	 * Builds the visible scene from preferences each time it is constructed. The sprite fields are
	 * static so the static scroll method can reach them, and each new layer overwrites them with
	 * its own sprites.
	 */
	static class MyLayer extends Layer implements Director.IDirectorLifecycleListener, Animation.IAnimationCallback {
		
		/**
		 * emitter exists only when "haverain" was true at construction, and clickEmitter only when
		 * "havestar" was true.
		 */
		private ParticleSystem emitter,clickEmitter;
		static Sprite bjSprite,sprite_moon,sprite_mountain,bjSprite_hua;
		private static WYSize size;
		/** The layer that hears the Director: each new layer takes over from the one it replaces. */
		private static MyLayer listening;
		int index = -1;
		WYPoint loc;
		boolean isTouch;

		public MyLayer() {
			size = Director.getInstance().getWindowSize();
			// The choice is stored as a numeric string. Values 0 to 9 pick bg1 to bg10 and any
			// other number picks bg1, so "3" gives bg4. A string that is not a number makes
			// parseInt throw.
			String select_bg = preferences.getString("select_bg", "0");
			if(select_bg!=null){
			switch (Integer.parseInt(select_bg)) {
			case 0:
				bjSprite = Sprite.make(R.drawable.bg1);
				break;
			case 1:
				bjSprite = Sprite.make(R.drawable.bg2);
				break;
			case 2:
				bjSprite = Sprite.make(R.drawable.bg3);
				break;
			case 3:
				bjSprite = Sprite.make(R.drawable.bg4);
				break;
			case 4:
				bjSprite = Sprite.make(R.drawable.bg5);
				break;
			case 5:
				bjSprite = Sprite.make(R.drawable.bg6);
				break;
			case 6:
				bjSprite = Sprite.make(R.drawable.bg7);
				break;
			case 7:
				bjSprite = Sprite.make(R.drawable.bg8);
				break;
			case 8:
				bjSprite = Sprite.make(R.drawable.bg9);
				break;
			case 9:
				bjSprite = Sprite.make(R.drawable.bg10);
				break;
			default:
				bjSprite = Sprite.make(R.drawable.bg1);
				break;

			}
			}else{
				bjSprite = Sprite.make(R.drawable.bg1);
			}
			// Type 0 picks from the sakuraN set and type 1 from the sakuraNs set, with colours 0
			// to 9 mapping to 1 to 10 and other colours to the first image. Only these two types
			// assign bjSprite_hua.
			String hua_color = preferences.getString("select_color_hua", "0");
			String hua_type = preferences.getString("select_type_hua", "0");
			if(hua_type!=null){
				if (Integer.parseInt(hua_type)==0) {
						if (hua_color != null) {
							switch (Integer.parseInt(hua_color)) {
							case 0:
								bjSprite_hua = Sprite.make(R.drawable.sakura1);
								break;
							case 1:
								bjSprite_hua = Sprite.make(R.drawable.sakura2);
								break;
							case 2:
								bjSprite_hua = Sprite.make(R.drawable.sakura3);
								break;
							case 3:
								bjSprite_hua = Sprite.make(R.drawable.sakura4);
								break;
							case 4:
								bjSprite_hua = Sprite.make(R.drawable.sakura5);
								break;
							case 5:
								bjSprite_hua = Sprite.make(R.drawable.sakura6);
								break;
							case 6:
								bjSprite_hua = Sprite.make(R.drawable.sakura7);
								break;
							case 7:
								bjSprite_hua = Sprite.make(R.drawable.sakura8);
								break;
							case 8:
								bjSprite_hua = Sprite.make(R.drawable.sakura9);
								break;
							case 9:
								bjSprite_hua = Sprite.make(R.drawable.sakura10);
								break;
							default:
								bjSprite_hua = Sprite.make(R.drawable.sakura1);
								break;

							}
						} else {
							bjSprite_hua = Sprite.make(R.drawable.sakura1);
						}
					
				}else if(Integer.parseInt(hua_type)==1){
					if (hua_color != null) {
						switch (Integer.parseInt(hua_color)) {
						case 0:
							bjSprite_hua = Sprite.make(R.drawable.sakura1s);
							break;
						case 1:
							bjSprite_hua = Sprite.make(R.drawable.sakura2s);
							break;
						case 2:
							bjSprite_hua = Sprite.make(R.drawable.sakura3s);
							break;
						case 3:
							bjSprite_hua = Sprite.make(R.drawable.sakura4s);
							break;
						case 4:
							bjSprite_hua = Sprite.make(R.drawable.sakura5s);
							break;
						case 5:
							bjSprite_hua = Sprite.make(R.drawable.sakura6s);
							break;
						case 6:
							bjSprite_hua = Sprite.make(R.drawable.sakura7s);
							break;
						case 7:
							bjSprite_hua = Sprite.make(R.drawable.sakura8s);
							break;
						case 8:
							bjSprite_hua = Sprite.make(R.drawable.sakura9s);
							break;
						case 9:
							bjSprite_hua = Sprite.make(R.drawable.sakura10s);
							break;
						default:
							bjSprite_hua = Sprite.make(R.drawable.sakura1s);
							break;

						}
					} else {
						bjSprite_hua = Sprite.make(R.drawable.sakura1s);
					}
				}
			}
			// Both sprites are made square at 1.2 times the screen height, so on a portrait screen
			// they are wider than the view and can scroll. A height of 800 gives 960 by 960.
			bjSprite.setContentSize(size.height * 1.2f, size.height * 1.2f);
			bjSprite.setAutoFit(true);
			bjSprite.setDither(true);

			bjSprite.setRelativeAnchorPoint(true);
			// With the relative anchor the position is the sprite's centre. x = width/2 puts the
			// left edge at 0, and y = height - h/2 puts the top at the top of the screen. For 960
			// on an 800-high screen this is (480, 320), leaving 160 below the bottom edge.
			bjSprite.setPosition(bjSprite.getWidth()/2, size.height-bjSprite.getHeight()/2);
			bjSprite_hua.setContentSize(size.height * 1.2f, size.height * 1.2f);
			bjSprite_hua.setAutoFit(true);
			bjSprite_hua.setDither(true);

			bjSprite_hua.setRelativeAnchorPoint(true);
			bjSprite_hua.setPosition(bjSprite_hua.getWidth()/2, size.height-bjSprite_hua.getHeight()/2);

			addChild(bjSprite);
			addChild(bjSprite_hua);

			if (preferences.getBoolean("havemoon", true)) {
				sprite_moon = Sprite.make(R.drawable.mymoon);
				// The moon sits at 90% of the width and 80 units below the top, scaled from a
				// 480-high reference. On an 800-high screen that is about 133 below the top.
				sprite_moon.setPosition(size.width * 0.9f, size.height - (80 * size.height / 480));
				addChild(sprite_moon);
			}

			if (preferences.getBoolean("havemountain", false)) {
				sprite_mountain = Sprite.make(R.drawable.mountain);
				// The mountain's y of 100 is fixed and not scaled to the screen height.
				sprite_mountain.setPosition(size.width * 0.6f, 100);
				addChild(sprite_mountain);
			}
			
			// The falling emitter uses the small _1 images for type 0 and _1s for type 1, with
			// colours 0 to 9 mapping to 1 to 10. When "clock_color" is set the petals follow the
			// overlay's colour key, otherwise their own key. For any other type png_id stays
			// sakura1_1.
			if(preferences.getBoolean("haverain", true)){
			int png_id=R.drawable.sakura1_1;
			String luohua_color;
			if(hua_type!=null){
			if(preferences.getBoolean("clock_color", false)){
				luohua_color = preferences.getString("select_color_hua",	"0");
			}else{
		    	luohua_color = preferences.getString("select_color_luohua",	"0");
			}
		if (Integer.parseInt(hua_type)==0) {
			if (luohua_color != null) {
				switch (Integer.parseInt(luohua_color)) {
				case 0:
					png_id=R.drawable.sakura1_1;
					break;
				case 1:
					png_id=R.drawable.sakura2_1;
					break;
				case 2:
					png_id=R.drawable.sakura3_1;
					break;
				case 3:
					png_id=R.drawable.sakura4_1;
					break;
				case 4:
					png_id=R.drawable.sakura5_1;
					break;
				case 5:
					png_id=R.drawable.sakura6_1;
					break;
				case 6:
					png_id=R.drawable.sakura7_1;
					break;
				case 7:
					png_id=R.drawable.sakura8_1;
					break;
				case 8:
					png_id=R.drawable.sakura9_1;
					break;
				case 9:
					png_id=R.drawable.sakura10_1;
					break;
				default:
					png_id=R.drawable.sakura1_1;
					break;

				}
			} else {
				png_id=R.drawable.sakura1_1;
			}
		}else if(Integer.parseInt(hua_type)==1){
			if (luohua_color != null) {
				switch (Integer.parseInt(luohua_color)) {
				case 0:
					png_id=R.drawable.sakura1_1s;
					break;
				case 1:
					png_id=R.drawable.sakura2_1s;
					break;
				case 2:
					png_id=R.drawable.sakura3_1s;
					break;
				case 3:
					png_id=R.drawable.sakura4_1s;
					break;
				case 4:
					png_id=R.drawable.sakura5_1s;
					break;
				case 5:
					png_id=R.drawable.sakura6_1s;
					break;
				case 6:
					png_id=R.drawable.sakura7_1s;
					break;
				case 7:
					png_id=R.drawable.sakura8_1s;
					break;
				case 8:
					png_id=R.drawable.sakura9_1s;
					break;
				case 9:
					png_id=R.drawable.sakura10_1s;
					break;
				default:
					png_id=R.drawable.sakura1_1s;
					break;

				}
			} else {
				png_id=R.drawable.sakura1_1s;
			}
		}
			}
				// The emitter is placed once it is added, and onSurfaceChanged moves it again when
				// the surface size changes.
				emitter = ParticleSnow.make(png_id);
				addChild(emitter);
				setEmitterPosition();
			}
			// The touch burst uses the same image mapping, but always reads "select_color_luohua"
			// and ignores "clock_color".
			if(preferences.getBoolean("havestar", true)){
				int png_id=R.drawable.sakura1_1;
				String luohua_color;
				if(hua_type!=null){
					luohua_color = preferences.getString("select_color_luohua",	"0");
				if (Integer.parseInt(hua_type)==0) {
					if (luohua_color != null) {
						switch (Integer.parseInt(luohua_color)) {
						case 0:
							png_id=R.drawable.sakura1_1;
							break;
						case 1:
							png_id=R.drawable.sakura2_1;
							break;
						case 2:
							png_id=R.drawable.sakura3_1;
							break;
						case 3:
							png_id=R.drawable.sakura4_1;
							break;
						case 4:
							png_id=R.drawable.sakura5_1;
							break;
						case 5:
							png_id=R.drawable.sakura6_1;
							break;
						case 6:
							png_id=R.drawable.sakura7_1;
							break;
						case 7:
							png_id=R.drawable.sakura8_1;
							break;
						case 8:
							png_id=R.drawable.sakura9_1;
							break;
						case 9:
							png_id=R.drawable.sakura10_1;
							break;
						default:
							png_id=R.drawable.sakura1_1;
							break;

						}
					} else {
						png_id=R.drawable.sakura1_1;
					}
				}else if(Integer.parseInt(hua_type)==1){
					if (luohua_color != null) {
						switch (Integer.parseInt(luohua_color)) {
						case 0:
							png_id=R.drawable.sakura1_1s;
							break;
						case 1:
							png_id=R.drawable.sakura2_1s;
							break;
						case 2:
							png_id=R.drawable.sakura3_1s;
							break;
						case 3:
							png_id=R.drawable.sakura4_1s;
							break;
						case 4:
							png_id=R.drawable.sakura5_1s;
							break;
						case 5:
							png_id=R.drawable.sakura6_1s;
							break;
						case 6:
							png_id=R.drawable.sakura7_1s;
							break;
						case 7:
							png_id=R.drawable.sakura8_1s;
							break;
						case 8:
							png_id=R.drawable.sakura9_1s;
							break;
						case 9:
							png_id=R.drawable.sakura10_1s;
							break;
						default:
							png_id=R.drawable.sakura1_1s;
							break;

						}
					} else {
						png_id=R.drawable.sakura1_1s;
					}
				}
				}
					// "size_star" is parsed as an integer, so a non-numeric value throws here.
					// Only the keepstar flag differs between the two calls.
					if(preferences.getBoolean("keepstar", true)){
					   clickEmitter = ParticleFlower.make(true,Integer.parseInt(preferences.getString("size_star", "1")),png_id);
					}else{
					   clickEmitter = ParticleFlower.make(false,Integer.parseInt(preferences.getString("size_star", "1")),png_id);
					}
					// The burst is stopped straight away so it stays idle until wyTouchesBegan
					// moves it and resets it.
					clickEmitter.stopSystem();
					addChild(clickEmitter);
				}

			// The previous layer is unregistered before this one registers, so Director lifecycle
			// callbacks reach only the newest layer. On the first layer, `listening` is still
			// null.
			Director.getInstance().removeLifecycleListener(listening);
			listening = this;
			Director.getInstance().addLifecycleListener(this);
			setTouchEnabled(true);
		}

		// scrolls the background with the home screen offset
		private static void setBjSpritePosition(float offset) {
			// An offset of 0 aligns the left edges and an offset of 1 aligns the right edges. With a
			// 960 sprite on a 480 screen, offset 0.5 centres the sprite at x=240.
			float scrollRange=bjSprite.getWidth()-size.width;
			// The background and overlay shift by the same amount so they stay aligned; only x
			// changes.
			bjSprite.setPosition(bjSprite.getWidth()/2 - offset * scrollRange, size.height-bjSprite.getHeight()/2);
			bjSprite_hua.setPosition(bjSprite_hua.getWidth()/2 - offset * scrollRange, size.height-bjSprite_hua.getHeight()/2);
			// The moon scrolls with the same range as the background so it stays fixed against the
			// picture.
			if(preferences.getBoolean("havemoon", true)){
			       sprite_moon.setPosition(size.width * 0.9f - offset * scrollRange, size.height - (80 * size.height / 480));
			}
			Log.e("XXXXXXXXXXXXXX",bjSprite.getHeight()+"---"+size.height);
		}

		/**
		 * The emitter is moved only while its centre of gravity is zero. It then goes to the
		 * top-centre of the window, so 480 by 800 gives (240, 800).
		 */
		private void setEmitterPosition() {
			if (WYPoint.isEqual(emitter.getCenterOfGravity(), WYPoint.makeZero())) {
				WYSize s = Director.getInstance().getWindowSize();
				emitter.setPosition(s.width / 2, s.height);
			}
		}
		
		/**
		 * Keeps the falling emitter at the top-centre after a size change. This does nothing when
		 * rain is turned off.
		 */
		public void onSurfaceChanged(int width, int height)
		{
			if(emitter != null){
				emitter.setPosition(width / 2, height);
			}
			Log.e("XXXXX"+TAG, "onSurfaceChanged");
		}

		public void onSurfaceCreated()
		{
			Log.e("XXXXX"+TAG, "onSurfaceCreated");
		}

		public void onSurfaceDestroyed()
		{
			Log.e("XXXXX"+TAG, "onSurfaceDestroyed");
		}
		
		/**
		 * The Director lifecycle callbacks only log. Only the layer registered in the constructor
		 * receives them.
		 */
		public void onDirectorPaused()
		{
			Log.e("XXXXX"+TAG, "onDirectorPaused");
		}

		public void onDirectorResumed()
		{
			Log.e("XXXXX"+TAG, "onDirectorResumed");
		}

		public void onDirectorEnded()
		{
			Log.e("XXXXX"+TAG, "onDirectorEnded");
		}

		public void onDirectorScreenCaptured(String path)
		{
			
		}

		public void onAnimationEnded(int animationId)
		{
			
		}

		public void onAnimationFrameChanged(int animationId, int frameIndex)
		{
			
		}

		public boolean wyTouchesBegan(MotionEvent event)
		{
			// The touch is converted from view coordinates into the scene's coordinates before the
			// burst is placed.
			WYPoint loc = Director.getInstance().convertToGL(
					event.getX(),
					event.getY());
			// This check matters because clickEmitter exists only when "havestar" was true when
			// the layer was built. Returning false leaves the event unclaimed.
			if(preferences.getBoolean("havestar", true)){
				clickEmitter.setPosition(loc);
				clickEmitter.resetSystem();
			}
			return false;
		}

        public boolean wyTouchesCancelled(MotionEvent event)
        {
        	// A cancel or an end of touch clears isTouch, and the superclass then handles the
        	// event as usual.
        	isTouch = false;
        	return super.wyTouchesCancelled(event);
        }

        public boolean wyTouchesEnded(MotionEvent event)
        {
        	isTouch = false;
        	return super.wyTouchesEnded(event);
        }

		public boolean wyTouchesMoved(MotionEvent event)
		{
			return super.wyTouchesMoved(event);
		}

	}
}

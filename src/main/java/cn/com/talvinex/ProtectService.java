/*
 * Keeps running after being started, with no binding: each start clears the shared isFirstTime
 * flag, and START_STICKY asks Android to recreate the service if its process is killed.
 */
package cn.com.talvinex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the main screen closes, so the process, and with it the wallpaper, stays alive.
 */
public class ProtectService extends Service {

	/** Set by MainActivity before each start; cleared by the start that handles it. */
	public static boolean isFirstTime;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isFirstTime = false;
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

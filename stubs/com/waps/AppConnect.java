// Stand-in for the WAPS SDK's AppConnect (the SDK and its server are not here): one instance for
// the app, holding a points balance that starts at 0. No network, offers or ads: those calls only
// log. Answers come later on the main thread, as the server's would.
package com.waps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppConnect {
    private static final String TAG = "AppConnect";
    /** How long an answer takes to come back, as a network round trip would. */
    public static final long ANSWER_DELAY_MS = 500;
    private static AppConnect instance;
    private int points;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    /** Puts points in the balance; only a test calls it, no part of the app does. */
    public void awardPoints(int amount) {
        points += amount;
    }

    public void getPoints(final UpdatePointsNotifier notifier) {
        final int balance = points;
        answer(() -> notifier.getUpdatePoints("积分", balance));
    }

    public void spendPoints(int amount, final UpdatePointsNotifier notifier) {
        if (amount > points) {
            answer(() -> notifier.getUpdatePointsFailed("积分不足"));
            return;
        }
        points -= amount;
        final int balance = points;
        answer(() -> notifier.getUpdatePoints("积分", balance));
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_DELAY_MS);
    }

    public void showOffers(Context context) {
        Log.i(TAG, "showOffers");
    }

    public void getPushAd() {
        Log.i(TAG, "getPushAd");
    }

    public void setPushAudio(boolean audio) {
        Log.i(TAG, "setPushAudio " + audio);
    }

    @Override
    public void finalize() {
        Log.i(TAG, "finalize");
    }
}

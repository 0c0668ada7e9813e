/*
 * Static bridge from native game code to the OpenFeint Android SDK. init asks the native side
 * whether OpenFeint is enabled and, only if it is, builds settings from four native string getters
 * and initializes the SDK. The other methods open dashboard screens, unlock achievements or submit
 * scores by identifier. The unlock and submit callbacks are empty, so results and failures never
 * reach the caller.
 */
package com.welnozo.GameEngine;

import android.content.Context;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class GameEngineOpenfeint {
    public static void init(Context mContext) {
        if(nativeEnabled()) {
            // Arguments go in the order name, key, secret, ID, which differs from the declaration
            // order of the native getters below.
            OpenFeintSettings settings = new OpenFeintSettings(nativeGetName(),
                    nativeGetKey(), nativeGetSecret(), nativeGetID());
            // Anonymous delegate overrides nothing, so the delegate's default behavior applies.
            OpenFeintDelegate dgl = new OpenFeintDelegate() { };
            OpenFeint.initialize(mContext, settings, dgl);
        }
    }

    public static void openLeaderboards() {
        Dashboard.openLeaderboards();
    }
    
    public static void openAchievements() {
        Dashboard.openAchievements();
    }
    
    public static void openCommunity() {
    	Dashboard.open();
    }
    
    public static void unlockAchievement(String achievementID) {

    	 Achievement a = new Achievement(achievementID);
    	 a.unlock(new Achievement.UnlockCB() {

    	 // Get a callback for a successful unlock.
    	 public void onSuccess(boolean newUnlock) {

    	 }

    	 // Get a callback when unlock fails.
    	 public void onFailure(String exceptionMessage) {

    	 }

    	});
    }
    
    public static void openLeaderboardFor(String leaderboardId) {
        Dashboard.openLeaderboard(leaderboardId);
    }
    
    public static void submitScore(String leaderboardId, int time, String displayString) {
    	// Widening int to long loses nothing, e.g. 12345 stays 12345; displayString is the text
    	// shown beside the value.
    	long scoreValue = time;
    	Score s = new Score(scoreValue, displayString);
    	Leaderboard l = new Leaderboard(leaderboardId);
    	s.submitTo(l, new Score.SubmitToCB() {

    	 // Get a callback for a successful score submission.
    	 public void onSuccess(boolean newHighScore) {

    	 }

    	 // Get a callback when score submission fails.
    	 public void onFailure(String exceptionMessage) {

    	 }

    	});
    	
    }

    /**
     * Implemented in native code; calling any of these before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native static boolean nativeEnabled();
    private native static String nativeGetName();
    private native static String nativeGetKey();
    private native static String nativeGetID();
    private native static String nativeGetSecret();
}

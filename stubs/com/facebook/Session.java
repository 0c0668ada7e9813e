package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 * A session opens for read when asked, and its status callback hears it opened.
 */
public class Session {

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * The session opens at once with no login, while the SDK opens one only after the user signs
	 * in.
	 */
	public void openForRead(OpenRequest openRequest) {
		state = SessionState.OPENED;
		if (openRequest.callback != null) openRequest.callback.call(this, state, null);
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

package com.facebook;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 * The request's callback comes on the main thread.
 */
public class RequestAsyncTask {

	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	public void execute() {
		new Handler(Looper.getMainLooper()).post(() -> request.callback.onCompleted(request.run()));
	}
}

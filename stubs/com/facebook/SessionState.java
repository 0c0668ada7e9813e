package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 */
public enum SessionState {
	CREATED, OPENED, CLOSED
}

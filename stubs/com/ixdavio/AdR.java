package com.ixdavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the ixdavio ad SDK (no registry serves it): the base classes of its sample
 * components, doing nothing of their own.
 */
public class AdR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}

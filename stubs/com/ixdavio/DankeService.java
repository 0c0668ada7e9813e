package com.ixdavio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ixdavio ad SDK (no registry serves it): the base classes of its sample
 * components, doing nothing of their own.
 */
public class DankeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

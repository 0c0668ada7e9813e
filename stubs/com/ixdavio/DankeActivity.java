package com.ixdavio;

import android.app.Activity;

/**
 * Stand-in for the ixdavio ad SDK (no registry serves it): the base classes of its sample
 * components, doing nothing of their own.
 */
public class DankeActivity extends Activity {
}

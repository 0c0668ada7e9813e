/*
 * A broadcast receiver that adds nothing to AdR's handling.
 */
package com.ixdavio.test;

import android.content.Context;
import android.content.Intent;

import com.ixdavio.AdR;

public class SampleReceiver extends AdR {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Each broadcast is passed to AdR unchanged.
		super.onReceive(context, intent);
	}
}

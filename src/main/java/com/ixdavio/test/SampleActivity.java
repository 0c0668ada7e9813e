/*
 * An activity whose creation is left entirely to DankeActivity.
 */
package com.ixdavio.test;

import android.os.Bundle;

import com.ixdavio.DankeActivity;

public class SampleActivity extends DankeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Parent setup runs with the saved state unchanged.
		super.onCreate(savedInstanceState);
	}
}

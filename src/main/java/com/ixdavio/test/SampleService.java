/*
 * A service that keeps DankeService's creation logic unchanged.
 */
package com.ixdavio.test;

import com.ixdavio.DankeService;

public class SampleService extends DankeService {
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}

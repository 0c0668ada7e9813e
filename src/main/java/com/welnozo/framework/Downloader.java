/*
 * Keeps the context and GL view from init in static fields; downloadFile needs init first, since
 * it casts that context to an Activity.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Downloader {

	private static Context mContext;
	private static Cocos2dxGLSurfaceView mGLView;

	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
		mContext = context;
		mGLView = glSurfaceView;
	}

	/**
	 * A null path downloads into memory. The result reaches DownloaderTask.fileDownloaded.
	 */
	public static void downloadFile(final String url, final String path, final int callbackType) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created on the UI thread, whatever thread called downloadFile.
				new DownloaderTask(mContext, mGLView, url, path, callbackType).execute();
			}
		});
	}
}

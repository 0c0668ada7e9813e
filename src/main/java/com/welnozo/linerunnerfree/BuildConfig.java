package com.welnozo.linerunnerfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

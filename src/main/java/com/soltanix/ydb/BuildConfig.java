package com.soltanix.ydb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.quadanex.clipboard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

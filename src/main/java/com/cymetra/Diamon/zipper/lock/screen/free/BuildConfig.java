package com.cymetra.Diamon.zipper.lock.screen.free;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

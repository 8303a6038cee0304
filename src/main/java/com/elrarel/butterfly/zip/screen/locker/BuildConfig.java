package com.elrarel.butterfly.zip.screen.locker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

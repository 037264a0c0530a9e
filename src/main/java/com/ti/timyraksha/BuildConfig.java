package com.ti.timyraksha;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.ellerel.handwritingsender;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

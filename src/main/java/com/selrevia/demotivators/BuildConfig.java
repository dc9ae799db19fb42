package com.selrevia.demotivators;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.garnevia.petsswap;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

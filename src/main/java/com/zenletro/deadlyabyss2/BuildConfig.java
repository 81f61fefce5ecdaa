package com.zenletro.deadlyabyss2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

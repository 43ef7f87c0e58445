package com.talritia.ben10omniverse.free;

public final class BuildConfig
{
    public final static boolean DEBUG = false;
}

package com.mivorio.dev680484.app753993;

/**
 * When InterstitialHelperBase runs a caller's action, as its getState() returns.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_RESUME = 2;
    public static final int ON_PAUSE = 3;
}

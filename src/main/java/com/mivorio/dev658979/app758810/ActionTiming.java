package com.mivorio.dev658979.app758810;

/** When {@link InterstitialHelperBase} runs the action that an interstitial ad stands before. */
public final class ActionTiming {
	public static final int RUN_IMMEDIATELY = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_COMPLETE = 2;
	public static final int RUN_ON_COMPLETE_OR_SKIP = 3;
}

/*
 * Holds one action to run around an interstitial ad and uses the subclass's timing constant to
 * decide when it runs: at once, after the show attempt, on completion, or on completion or skip.
 * showInterstitial stores the action and also runs it straight away when no ad is available.
 * onAdCompleted and onAdSkipped run it later. The field is cleared after each run, so a stored
 * action runs at most once. Subclasses supply the ad checks and loading, and the static fields
 * hold app-wide audio state that the nested receiver updates.
 */
package com.mivorio.dev658979.app758810;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	static Context appContext;
	
	static AudioServiceReceiver audioReceiver;
    static boolean audioPending;
    static AudioItem currentAudioItem;
    
    boolean adEnabled = true;
    
    private Runnable pendingAction;


    public static class AudioServiceReceiver extends BroadcastReceiver
    {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				String action = intent.getAction();
				if("".equals(action)) {
		            String data = intent.getStringExtra("");
		            AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(data);
			        switch(state) {
			            case Paused:
			            	if(audioPending) {
					            currentAudioItem = intent.getParcelableExtra("");
					            audioPending = false;
			            	}
			                break;
			            
			            default:
			                break;
			        }
				}
			}
		}
    }

    // Runs the pending action at most once.
    private void runPendingAction() {
    	if(pendingAction != null) {
    		pendingAction.run();
    		pendingAction = null;
    	}
    }
    
	
	/**
	 * Example: with RUN_ON_COMPLETE and an ad available, the action is kept and true is returned,
	 * and onAdCompleted runs it later. With no ad, it runs now and false is returned.
	 */
	public final boolean showInterstitial(Runnable action) {
		pendingAction = action;
		if(getActionTiming() == ActionTiming.RUN_IMMEDIATELY) {
			runPendingAction();
			AdManager.refreshInterstitial();
		}
		boolean result = isAdAvailable();
		if(!result || getActionTiming() == ActionTiming.RUN_AFTER_SHOW) {
			runPendingAction();
			AdManager.refreshInterstitial();
		}
		return result;
	}
	
	
	protected void onAdDismissed() {
	}

	
	protected final void onAdCompleted() {
		if(getActionTiming() == ActionTiming.RUN_ON_COMPLETE || getActionTiming() == ActionTiming.RUN_ON_COMPLETE_OR_SKIP) {
			runPendingAction();
		}
		AdManager.refreshInterstitial();
	}
	
	
	protected final void onAdSkipped() {
		if(getActionTiming() == ActionTiming.RUN_ON_COMPLETE_OR_SKIP) {
			runPendingAction();
		}
		AdManager.refreshInterstitial();
    }
	
	
    protected abstract boolean canShowAd(Activity context);
    
    
    protected abstract int getActionTiming();
    
    
    protected abstract boolean isAdLoaded();
    
    
    protected abstract boolean isAdAvailable();
    
    
    protected abstract void loadAd();
}

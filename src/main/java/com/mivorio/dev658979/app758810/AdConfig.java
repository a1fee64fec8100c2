package com.mivorio.dev658979.app758810;

public class AdConfig {
	/** Where on a screen a banner ad goes. */
	public enum BannerPlacement {
		CONTENT
	}
}

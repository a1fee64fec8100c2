package com.mivorio.dev658979.app758810;

public class AudioService {
	/** The playback states that the audio broadcasts name. */
	public enum PlaybackState {
		Paused
	}
}

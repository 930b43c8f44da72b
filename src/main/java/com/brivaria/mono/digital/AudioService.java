package com.brivaria.mono.digital;

/** The states that the audio player broadcasts. */
public final class AudioService {

    /**
     * Never instantiated; it only scopes the enum.
     */
    private AudioService() {
    }

    public enum PlaybackState {
        Paused, Preparing, Stopped, Playing
    }
}

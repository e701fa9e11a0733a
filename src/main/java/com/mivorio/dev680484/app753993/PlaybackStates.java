/*
 * Groups the playback state values: stopped, preparing, playing and paused.
 */
package com.mivorio.dev680484.app753993;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped, Preparing, Playing, Paused
    }

}

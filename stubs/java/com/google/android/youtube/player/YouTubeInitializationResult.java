// Stand-in for the unserved YouTube Android Player API: why initialising a player failed. The
// stand-in player always initialises, so no failure is ever reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}

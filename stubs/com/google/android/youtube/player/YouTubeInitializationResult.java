package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization result (library not served by any
 * registry here).
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}

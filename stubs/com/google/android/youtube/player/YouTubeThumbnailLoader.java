package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's thumbnail loader (library not served by any
 * registry here). The loader that YouTubeThumbnailView hands out loads nothing.
 */
public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        NETWORK_ERROR
    }
}

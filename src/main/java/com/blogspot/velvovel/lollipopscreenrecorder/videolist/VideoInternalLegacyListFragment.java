/*
 * Behaves as VideoListFragment but turns on the inherited legacyMode flag right after the parent's
 * onCreate runs.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.videolist;

import android.os.Bundle;

public class VideoInternalLegacyListFragment extends VideoListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.legacyMode = true;
    }
}

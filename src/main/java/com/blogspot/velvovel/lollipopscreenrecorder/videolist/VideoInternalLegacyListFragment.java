package com.blogspot.velvovel.lollipopscreenrecorder.videolist;

import android.os.Bundle;

public class VideoInternalLegacyListFragment extends VideoListFragment {
    @Override
    public void F0(Bundle savedInstanceState) {
        super.F0(savedInstanceState);

        // Legacy mode is switched on only after the superclass call returns.
        this.legacyMode = true;
    }
}

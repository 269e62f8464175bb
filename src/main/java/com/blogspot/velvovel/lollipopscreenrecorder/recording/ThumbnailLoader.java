/*
 * Gets one frame of a recorded video on a background thread, crops a centred square copy of it,
 * and passes both bitmaps to a callback on the main thread. The frame comes from
 * MediaMetadataRetriever reading the Uri. If that throws, it comes from ThumbnailUtils reading the
 * file path instead. Because the class is a Thread, this work runs when the thread is started.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

import java.io.IOException;

public class ThumbnailLoader extends Thread {

    public interface ThumbnailCallback {
        void onThumbnailReady(Uri videoUri, String videoPath, Bitmap frame, Bitmap thumbnail);
    }

    private Uri videoUri;
    private Context context = AnalyticsApplication.getAppContext();
    private String videoPath;
    private Bitmap frame, thumbnail;
    private ThumbnailCallback callback;

    public ThumbnailLoader(Uri uri, String videoPath, ThumbnailCallback callback) {
        this.videoUri = uri;
        this.videoPath = videoPath;
        this.callback = callback;
    }

    /**
     * Keeps the centred min(width, height) square. For example, 1920x1080 gives cropW 420, cropH 0
     * and a 1080x1080 result; 1080x1920 gives cropW 0 and cropH 420.
     */
    private Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        // Evaluates to width for portrait input and to height otherwise, so the result matches
        // newWidth.
        int newHeight = (height > width)? height - ( height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0)? 0: cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0)? 0: cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight, null, true);
    }

    @Override
    public void run() {
        super.run();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoUri);
            frame = retriever.getFrameAtTime();
        } catch (Exception e) {
            frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // With no frame, thumbnail stays null and the callback receives two nulls.
        if (frame != null){
            thumbnail = cropToSquare(frame);
        }
        // The callback runs on the main thread, not on this worker.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onThumbnailReady(videoUri, videoPath, frame, thumbnail);
            }
        });
    }

}

// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt). loadAd answers
// as the SDK's test mode does: a plain test ad, handed to the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad, Runnable {
    public enum MediaCacheFlag { ALL }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private AdListener listener;

    /**
     * The context and placement id are ignored; nothing is fetched.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds and ignores the flag; there is no failure path.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(this);
    }

    /** Delivers the loaded test ad, unless the ad was destroyed first. */
    @Override
    public void run() {
        if (listener != null)
            listener.onAdLoaded(this);
    }

    public void destroy() {
        listener = null;
    }

    public String getAdTitle() {
        return "Test Ad";
    }

    public String getAdBody() {
        return "This is a test ad.";
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public Image getAdIcon() {
        return new Image(128, 128);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 627);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // Only paints the view grey; no image is downloaded.
        imageView.setBackgroundColor(Color.GRAY);
    }

    /**
     * Does nothing here; the SDK makes the view clickable for the ad.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}

// Stand-in for Google Mobile Ads' MobileAds, an ad service that can't be reached here: it is ready
// at once, and its rewarded video ads are placeholders that play through.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MAIN_THREAD.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public String toString() {
                return "placeholder ads ready";
            }
        }));
    }

    /**
     * A new placeholder is returned on each call, whereas the Mobile Ads library returns one
     * singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new PlaceholderVideo();
    }

    private static class PlaceholderVideo implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            MAIN_THREAD.post(() -> {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /** Plays the whole video at once: opened, started, completed, rewarded, closed. */
        @Override
        public void show() {
            if (!loaded || listener == null) return;
            loaded = false;
            RewardedVideoAdListener watcher = listener;
            MAIN_THREAD.post(() -> {
                watcher.onRewardedVideoAdOpened();
                watcher.onRewardedVideoStarted();
                watcher.onRewardedVideoCompleted();
                watcher.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "thanks";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                watcher.onRewardedVideoAdClosed();
            });
        }

        /**
         * Resume and pause do nothing here.
         */
        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
        }
    }
}

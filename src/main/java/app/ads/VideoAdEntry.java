/*
 * Names the AdMob rewarded-video entry am_rvideo and gives it a VideoAdProvider. Showing the ad
 * passes this entry to that provider as the listener.
 */
package app.ads;

import app.ads2.VideoAdProvider;
import app.mediation.IMediateVideo;

/**
 * AdMob rewarded video.
 */
public class VideoAdEntry extends AdEntry implements IMediateVideo {

    public static final String NAME = "am_rvideo";

    public VideoAdEntry() {
        super(NAME);
        provider = new VideoAdProvider();
    }

    @Override
    public void showAd() {
        provider.showAd(this);
    }
}

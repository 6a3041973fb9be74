// Stand-in for Google's mobile ads SDK: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

// The video of a native ad; as no native ad is delivered, it is never asked for.
public abstract class VideoController {
    public abstract float getAspectRatio();

    public abstract boolean hasVideoContent();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}

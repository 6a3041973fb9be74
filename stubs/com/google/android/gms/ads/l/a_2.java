// Stand-in for Google's mobile ads SDK: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads.l;

// The video lifecycle callbacks: a() when the video ends.
public abstract class a_2 {
    public void a() {
    }
}

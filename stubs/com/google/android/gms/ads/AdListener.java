// Stand-in for Google Mobile Ads' listener: only the close callback is used.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

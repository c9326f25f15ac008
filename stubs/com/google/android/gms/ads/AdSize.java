// Stand-in for Google Mobile Ads, which the registries here do not serve: called members only; no ad ever loads.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}

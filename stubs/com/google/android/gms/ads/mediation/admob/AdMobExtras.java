// Stand-in for Google Mobile Ads' AdMob network extras.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public class AdMobExtras {

    public AdMobExtras(Bundle extras) {
    }
}

// Stand-in for Google Mobile Ads (old API): the activity that shows its ads.
package com.google.android.gms.ads;

public class AdActivity extends android.app.Activity {
}

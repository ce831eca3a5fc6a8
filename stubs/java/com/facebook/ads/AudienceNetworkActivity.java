// Stand-in for Meta Audience Network: the activity that shows its ads.
package com.facebook.ads;

public class AudienceNetworkActivity extends android.app.Activity {
}

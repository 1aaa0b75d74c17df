// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (play-services-ads, not served).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

// Stand-in for the Mintegral SDK: listener of an MTGRewardVideoHandler.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onAdClose(boolean rewarded, String rewardName, float rewardAmount);

    void onAdShow();

    void onEndcardShow(String unitId);

    void onLoadSuccess(String unitId);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onVideoLoadFail(String message);

    void onVideoLoadSuccess(String unitId);
}

/*
 * Forwards ad display and hide events to the interstitial activity passed to the constructor. Each
 * displayed ad becomes the activity's current ad, but the activity's displayed handler runs only
 * while adDisplayedOnce is false. Every hide is forwarded.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialAdListener
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity activity;
  
  InterstitialAdListener(AppLovinInterstitialActivity interstitialActivity)
  {
    this.activity = interstitialActivity;
  }
  
  public void adDisplayed(AppLovinAd ad)
  {
    activity.currentAd = (AppLovinAdImpl) ad;
    if (!activity.adDisplayedOnce) {
      AppLovinInterstitialActivity.handleAdDisplayed(activity, ad);
    }
  }
  
  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.handleAdHidden(activity, ad);
  }
}

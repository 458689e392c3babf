// Stand-in for the AppLovin SDK: the ad that its interstitial shows.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}

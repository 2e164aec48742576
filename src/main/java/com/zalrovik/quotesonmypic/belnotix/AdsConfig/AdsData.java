/*
 * Plain @Keep data holder of public fields for ad and purchase settings, with no methods or
 * checks. @Keep stops code shrinkers from removing or renaming the class, so code that reads its
 * fields by name still finds them.
 */
package com.zalrovik.quotesonmypic.belnotix.AdsConfig;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AdsData {



    public String admobAppOpen;
    public String admobBanner;
    public String admobInit;

    public String admobNative;
    public String admobBannerColl;
    /**
     * The three order lists are stored as given, and nothing here copies, sorts or checks them, so
     * null or duplicate entries pass through unchanged.
     */
    public ArrayList<String> bannerAdsOrder;
    public ArrayList<String> nativeAdsOrder;
    public ArrayList<String> fullScreenAdsOrder;

    public String applovinBanner;
    public String applovinNative;

    public String applovinInit;


    public String fbBanner;
    public String fbNative;
    public String fbInit;


    public String netLinkAppOpen;
    public String netLinkBanner;
    public String netLinkNative;
    public String netLinkInit;

    public boolean isAppOpenAdmob;
    public boolean isOnTimer;


    public String inApp1Month;
    public String inApp3Month;
    public String inApp12Month;

    public int adsPerClick;
    public int adsTime;

    public String isBanner;
    public String isInit;
    public String isAppKey;




}

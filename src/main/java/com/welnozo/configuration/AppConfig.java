/*
 * Holds static settings read across the app: the ad, analytics and video SDK identifiers, and the
 * store flags that AppServices uses to choose a billing backend.
 */
package com.welnozo.configuration;

public class AppConfig {
    
    public static final String chartBoostAppID = "YOUR_CHARTBOOST_APP_ID";
    public static final String chartBoostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    
    public static final String googlePlayKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static boolean ads_Enabled = true; 

    public static String facebookAppID = "0";
    /**
     * When both flags are false, AppServices creates Google Play billing; isAmazon also gates
     * isASB.
     */
    public static boolean isAmazon = false;
    public static boolean isSamsung = false;
    public static String vungleAppID = "YOUR_VUNGLE_APP_ID";
    public static String adColonyAppID = "YOUR_ADCOLONY_APP_ID";
    public static String adColonyZoneID = "YOUR_ADCOLONY_ZONE_ID";
    public static String everyplayAppID = "YOUR_EVERYPLAY_APP_ID";
    public static String flurryKey = "0";
    public static String flurryLocation = "";
    public static int cocos2dVersion = 2;   
}

/*
 * Mutable static defaults for ad unit IDs, an interstitial-on-back switch and a string-coded list
 * option, all assignable at runtime.
 */
package com.selleria.isConfig;

public class Settings {


    public static Boolean ENABLE_INTERST_ONBACK = false;

    public static String ADMOB_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String ADMOB_BANNERCOLLAPSE = "YOUR_ADMOB_BANNER_COLLAPSE_UNIT_ID";
    public static String ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_UNIT_ID";


    public static String RANDOM_LIST = "0";

}

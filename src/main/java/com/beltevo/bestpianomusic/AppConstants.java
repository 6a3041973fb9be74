/*
 * Holds app-wide static values: the store and developer page links, the share text, the asset font
 * file name, and a typeface that Splash_Activity.onCreate loads at startup.
 */
package com.beltevo.bestpianomusic;

import android.graphics.Typeface;

public class AppConstants {
    public static Typeface appTypeface;
    protected static String appUrl = "https://play.google.com/store/apps/details?id=com.beltevo.bestpianomusic";
    protected static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String fontFileName = "FallingSky.otf";
    protected static String shareText = "Hey! Check Out Real Piono;Perfect Piano is an intelligent piano simulator designed for Android phones and tablets.";
}

/*
 * Shared string constants: the log tag, the save folder name, two key names for operation and
 * image URI, and an ad identifier.
 */
package com.selrevia.demotivators.utils;

public class Globals {
    public static final String TAG = "Demotivators";
    public static final String SAVE_DIRECTORY = "Demotivators Creator";

    public static final String CURRENT_OPERATION = "Current operation";
    public static final String IMAGE_URI = "Image Uri";

    public static final String AD_ID = "YOUR_AD_ID";
}

/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Fields (served by no
 * registry here): names of the fields of a hit.
 */
package com.google.analytics.tracking.android;

public final class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";

    private Fields() {
    }
}

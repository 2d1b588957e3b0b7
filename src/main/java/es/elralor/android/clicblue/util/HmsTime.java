/*
 * Holds a duration in whole seconds, parsed from colon-separated hours, minutes and seconds. Input
 * that cannot be parsed yields an instance whose seconds is null.
 */
package es.elralor.android.clicblue.util;

import android.util.Log;

/**
 * Hours-Minutes-Seconds time, parsed from an "H:M:S" string
 */
public class HmsTime {

    private static final String TAG = HmsTime.class.getSimpleName();
    private static final String SEPARATOR_CHAR = ":";

    private Integer seconds;

    public HmsTime() {
        this.seconds = null;
    }
    public HmsTime(Integer aSeconds) {
        this.seconds = aSeconds;
    }

    public static HmsTime parseHms(String aVal) {
        HmsTime res = new HmsTime();

        try {
            String[] members = aVal.split(SEPARATOR_CHAR);
            // Only the first three fields are read: "1:02:03" gives 3600*1 + 60*2 + 3 = 3723. A
            // null string, fewer than three fields or a non-number throws, and the catch below
            // leaves seconds null.
            res.setSeconds(3600*Integer.valueOf(members[0]) + 60*Integer.valueOf(members[1]) + Integer.valueOf(members[2]));
        } catch(Exception e) {
            Log.w(TAG, "Couldn't parse HMS time " + aVal, e);
        }

        return res;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return "HmsTime [seconds=" + seconds + "]";
    }
}

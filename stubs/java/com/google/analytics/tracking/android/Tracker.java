/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker (served by no
 * registry here): an analytics tracker. It sends nothing anywhere; it keeps, in order, what it was
 * sent, so that it can be read back.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> mFields = new TreeMap<String, String>();
    private final List<String> mReceived = new ArrayList<String>();

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    /** Keeps the hit with the fields set so far, as the real tracker would send it. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(mFields);
        hit.putAll(params);
        record("send " + hit);
    }

    /** Stand-in only: what this tracker received, oldest first. */
    public List<String> getReceived() {
        return mReceived;
    }

    void record(String what) {
        mReceived.add(what);
    }
}

package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeasurementEvent;

/**
 * Stand-in for the analytics (measurement) service of Google Play services, which is not rebuilt
 * here: it keeps each event it is handed and writes it to Logcat.
 */
public class AppMeasurementDynamiteService {

    private static final String TAG = "AppMeasurement";

    public final List<MeasurementEvent> loggedEvents = new ArrayList<>();

    public void logEvent(MeasurementEvent event) {
        loggedEvents.add(event);
        Log.d(TAG, "event " + event.name + " " + event.params);
    }
}

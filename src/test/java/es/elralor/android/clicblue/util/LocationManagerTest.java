/*
 * Tests that a LocationManager answers listeners with the device's last known position, its
 * accuracy radius and a geocoded postal code, or reports the location as unavailable. A listener
 * passed to getLocation before start() is held back and answered only once start() connects, while
 * one passed after connecting is answered directly. A connection failure, or location services
 * that are missing from the start, turns every pending or new request into onLocationUnavailable,
 * and the failure also shows an error dialog. Answers arrive on the main looper, so each test
 * drives that looper before checking them.
 */
package es.elralor.android.clicblue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import es.elralor.android.clicblue.gui.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    /** Keeps what the manager answered. */
    private static class Answer implements LocationManager.LocationListener {
        LocationManager.LocationData data;
        boolean unavailable;

        @Override
        public void onLocationAvailable(LocationManager.LocationData aLocationData, LocationManager aBroadcaster) {
            data = aLocationData;
        }

        @Override
        public void onLocationUnavailable(LocationManager aBroadcaster) {
            unavailable = true;
        }

        /**
         * Polls for up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so that
         * posted callbacks run, then sleeps so that work on other threads can progress. The loop
         * stops at the first answer of either kind. If no answer arrives, it returns anyway and
         * the caller's assertions fail.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && data == null && !unavailable; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // unavailableLocation sets SERVICE_MISSING and leaves it set, so availability is restored
        // here to keep it from leaking into later tests.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
    }

    private void setLastKnownLocation() {
        Location loc = new Location(android.location.LocationManager.GPS_PROVIDER);
        loc.setLatitude(40.4168);
        loc.setLongitude(-3.7038);
        // The accuracy of 1500 m is what the test later expects back as radiusMeters, and as 2 in
        // radiusKm.
        loc.setAccuracy(1500f);
        loc.setTime(System.currentTimeMillis());
        android.location.LocationManager alm = (android.location.LocationManager)
                mActivity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(alm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, loc);
    }

    @Test
    public void getLocationBeforeAndAfterStart() throws Exception {
        setLastKnownLocation();
        LocationManager manager = new LocationManager(mActivity);
        Address address = new Address(Locale.getDefault());
        address.setPostalCode("28013");
        // Reaches the manager's private Geocoder by its field name, mGeocoder, so that
        // fromLocation returns the single address with postal code 28013. Renaming that field
        // breaks this test.
        Geocoder geocoder = ReflectionHelpers.getField(manager, "mGeocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));

        Answer queued = new Answer();
        manager.getLocation(queued);
        // Idling first shows that pending main-thread work alone does not answer a queued
        // listener. Only start() does.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(queued.data);
        assertFalse(queued.unavailable);

        manager.start();
        LocationManager.LocationData data = queued.await().data;
        assertNotNull(data);
        assertEquals(40.4168, data.latitude, 1e-6);
        assertEquals(-3.7038, data.longitude, 1e-6);
        assertEquals(1500f, data.radiusMeters, 0f);
        assertEquals(Integer.valueOf(2), data.radiusKm);
        assertEquals("28013", data.postalCode);

        // Connected now: answered from the last known location, without geocoding when it is off
        Answer direct = new Answer();
        // setCalculateGeocoding returns the manager, so the call chains. With geocoding off, the
        // answer carries the coordinates but a null postal code.
        manager.setCalculateGeocoding(false).getLocation(direct);
        assertEquals(40.4168, direct.await().data.latitude, 1e-6);
        assertNull(direct.data.postalCode);
        manager.stop();
    }

    @Test
    public void unavailableLocation() throws Exception {
        // Connected with no last known location
        LocationManager manager = new LocationManager(mActivity).start();
        // Lets the connection finish before the request, so the listener is answered as connected
        // but without a last known location, instead of being queued.
        shadowOf(Looper.getMainLooper()).idle();
        Answer none = new Answer();
        manager.getLocation(none);
        assertTrue(none.await().unavailable);

        // Connection fails after the listener was queued: told unavailable, error dialog shown
        setLastKnownLocation();
        LocationManager failing = new LocationManager(mActivity);
        Answer queued = new Answer();
        failing.getLocation(queued);
        // Availability changes after the listener is queued but before start(), so the failure
        // happens during start() with a listener already waiting.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
        failing.start();
        assertTrue(queued.await().unavailable);
        assertNull(queued.data);
        assertNotNull(ShadowDialog.getLatestDialog());

        // Services unsupported: answered at once, start does nothing
        LocationManager unsupported = new LocationManager(mActivity).start();
        Answer atOnce = new Answer();
        unsupported.getLocation(atOnce);
        assertTrue(atOnce.await().unavailable);
    }
}

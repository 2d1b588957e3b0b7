/*
 * Obtains the device's last known location from Play services' LocationClient and hands it to
 * LocationListener callbacks, optionally with a postal code found by Geocoder. A caller builds the
 * manager, calls start() to connect and asks through getLocation(). Requests made before the
 * connection is up wait in a queue that onConnected or onConnectionFailed drains. Geocoding runs
 * on its own thread, but each listener call is posted through a main-looper Handler, so results
 * arrive on the UI thread. Without Play services the client, queue and geocoder are never created.
 */
package es.elralor.android.clicblue.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Class to manage connections to LocationServices and publications of the current location.
 * The callbacks are published from the UI thread.
 */

public class LocationManager implements GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Receives the answer to a getLocation request on the UI thread, either as location data or as
     * unavailable; the broadcaster argument tells listeners shared by several managers which one
     * answered.
     */
    public static interface LocationListener {
        public void onLocationAvailable(LocationData aLocationData, LocationManager aBroadcaster);
        public void onLocationUnavailable(LocationManager aBroadcaster);
    }

    /**
     * Request code passed to both the resolution screen and the error dialog, so the calling
     * activity can recognise their result.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Shared by all instances and increased in each constructor only to give every instance a
     * distinct log tag, such as LocationManager-1 and then LocationManager-2.
     */
    private static int mInstanceCount = 0;
    private final String TAG;
    /**
     * Fixed at construction by the Play services check; when false, the client, geocoder, queue
     * and activity reference stay null and start, stop and getLocation never touch them.
     */
    private final boolean mIsSupported;

    // Mutable Fields
    private WeakReference<Activity> mContextActivity = null;
    /**
     * Listeners waiting for the connection result; every add and drain synchronizes on the queue
     * itself.
     */
    private Queue<LocationListener> mListeners = null;

    private LocationClient mLocationClient = null;
    private Geocoder mGeocoder = null;
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whichever thread
     * builds the manager or finishes geocoding.
     */
    private Handler mHandler = null;

    /**
     * When true, locations are reverse-geocoded to a postal code before delivery; it is on by
     * default.
     */
    private boolean mCalcGeoCoder = true;

    public LocationManager(Context aContext) {
        // The application context is used for the client and geocoder so they never hold the
        // caller's context; only an Activity caller is kept, and only weakly, for showing error
        // UI.
        Context ctx = aContext.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());

        TAG = LocationManager.class.getSimpleName() + "-" + (++mInstanceCount);
        mIsSupported = isSupported(ctx);

        if(mIsSupported) {
            mListeners = new ArrayDeque<LocationListener>();

            Activity ctxAct = null;
            if(aContext instanceof Activity) {
                ctxAct = (Activity)aContext;
            }

            // Weak so the manager does not keep a finished activity alive; the reference holds
            // null when the context was not an Activity, and onConnectionFailed then shows no UI.
            mContextActivity = new WeakReference<Activity>(ctxAct);
            mLocationClient = new LocationClient(ctx, this, this);
            mGeocoder = new Geocoder(ctx, Locale.getDefault());

            Log.d(TAG, "Location Manager created");
        }
    }

    /**
     * Returns true only when GooglePlayServicesUtil reports SUCCESS; any other status, such as
     * missing or outdated services, gives false.
     */
    public boolean isSupported(Context aContext) {
        boolean res = false;

        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(aContext) == ConnectionResult.SUCCESS) {
            Log.d(TAG, "LocationManager supported");
            res = true;
        } else {
            Log.w(TAG, "LocationManager not supported by current OS");
        }
        return res;
    }

    /**
     * Returns this so the call can be chained with start(); it only affects deliveries made after
     * the call.
     */
    public LocationManager setCalculateGeocoding(boolean aCalculateGeocoding) {
        mCalcGeoCoder = aCalculateGeocoding;
        return this;
    }

    /**
     * Connecting is asynchronous, so queued listeners are answered later by onConnected or
     * onConnectionFailed, not by this call.
     */
    public LocationManager start() {
        if(mIsSupported) {
            Log.d(TAG, "Starting Location Manager");
            mLocationClient.connect();
        }
        return this;
    }

    /**
     * Disconnects the client; listeners still in the queue are not answered by this call.
     */
    public LocationManager stop() {
        if(mIsSupported) {
            Log.d(TAG, "Stopping Location Manager");
            mLocationClient.disconnect();
        }
        return this;
    }

    /**
     * When connected, the last known location is answered straight away, and a null location is
     * reported as unavailable. Otherwise the listener is queued until the connection result
     * arrives. In both supported paths a null listener is dropped.
     */
    public void getLocation(LocationListener aListener) {
        if(mIsSupported) {
            if(mLocationClient.isConnected()) {
                Location loc = mLocationClient.getLastLocation();
                Log.d(TAG, "Client already connected. Location received: " + loc);
                if(aListener != null) {
                    if(loc != null) {
                        calculateGeocodeAndCallAsync(loc, aListener);
                    } else {
                        callListenerNoLocation(aListener);
                    }
                }
            } else {
                if(aListener != null) {
                    Log.d(TAG, "Client not connected, adding listener to queue");
                    synchronized (mListeners) {
                        mListeners.add(aListener);
                    }
                }
            }
        } else {
            Log.w(TAG, "WARNING: Location manager is not supported currently");
            callListenerNoLocation(aListener);
        }
    }

    /**
     * With geocoding on, the blocking Geocoder lookup runs on a new thread for each call and asks
     * for at most one address. With it off, LocationData is built at once with a null postal code.
     * Either way the listener is reached through the main-thread handler.
     */
    private void calculateGeocodeAndCallAsync(final Location aLocation, final LocationListener aListener) {
        if(mCalcGeoCoder) {
            Log.d(TAG, "Launching thread to geocode location " + aLocation);

            Thread locationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String postalCode = null;
                    List<Address> addressList = null;

                    try {
                        addressList = mGeocoder.getFromLocation(aLocation.getLatitude(), aLocation.getLongitude(), 1);
                    } catch(Exception e) {
                        Log.w(TAG, "Geocode error", e);
                    }

                    // A null list, when the lookup threw, and an empty list, when nothing matched,
                    // both leave postalCode null.
                    if(addressList != null && !addressList.isEmpty()) {
                        Address address = addressList.get(0);
                        Log.d(TAG, "Geocoder calculated address: " + address);
                        postalCode = address.getPostalCode();
                    } else {
                        Log.w(TAG, "WARNING: No postal code could be calculated by Geocoder");
                    }

                    LocationData res = new LocationData(aLocation, postalCode);
                    callListenerWithLocation(res, aListener);
                }
            });

            locationThread.start();

        } else {
            LocationData res = new LocationData(aLocation, null);
            Log.d(TAG, "No need to geocode location, returning " + res);
            callListenerWithLocation(res, aListener);
        }
    }

    /**
     * Recovery is tried only while an activity is still reachable: a resolvable error opens Play
     * services' own resolution screen, and any other error shows a dialog for its error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult aCr) {
        final Activity act = mContextActivity.get();
        if(act != null) {
            if(aCr.hasResolution()) {
                Log.w(TAG, "WARNING: Connection error issue, trying resolution");
                try {
                    aCr.startResolutionForResult(act, CONNECTION_FAILURE_RESOLUTION_REQUEST);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Exception in resolution activity", e);
                }

            } else {
                final int errorCode = aCr.getErrorCode();
                Log.e(TAG, "ERROR: Connection error with no resolution (" + errorCode + "), showing dialog");
                Bundle args = new Bundle();
                args.putInt(ErrorDialogFragment.ARG_ERROR_CODE, errorCode);
                DialogFragment dialog = new ErrorDialogFragment();
                dialog.setArguments(args);
                dialog.show(act.getFragmentManager(), null);
            }

        } else {
            Log.w(TAG, "No activity associated, can't show connection failed dialog");
        }

        // The queue is drained after the UI handling in every case, so no waiting listener is left
        // unanswered after a failed connection.
        Log.d(TAG, "Informing " + mListeners.size() + " listeners");
        synchronized (mListeners) {
            while(!mListeners.isEmpty()) {
                callListenerNoLocation(mListeners.remove());
            }
        }
    }

    @Override
    public void onConnected(Bundle aPrevState) {
        Log.d(TAG, "Connection succeeded. Args: " + aPrevState);

        // One lookup serves every queued listener, and each listener gets its own geocoding thread
        // when geocoding is on.
        Location loc = mLocationClient.getLastLocation();

        if(loc != null) {
            Log.d(TAG, "Delivering async location to " + mListeners.size() + " listeners");
            synchronized (mListeners) {
                while(!mListeners.isEmpty()) {
                    calculateGeocodeAndCallAsync(loc, mListeners.remove());
                }
            }
        } else {
            synchronized (mListeners) {
                while(!mListeners.isEmpty()) {
                    callListenerNoLocation(mListeners.remove());
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "Disconnected");
    }

    /**
     * Posting instead of calling directly keeps listener code on the UI thread, even when it is
     * reached from a geocoding thread.
     */
    private void callListenerNoLocation(final LocationListener aListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                aListener.onLocationUnavailable(LocationManager.this);
            }
        });
    }

    private void callListenerWithLocation(final LocationData aLocation, final LocationListener aListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                aListener.onLocationAvailable(aLocation, LocationManager.this);
            }
        });
    }

    /**
     * Public and static so that the fragment manager can recreate it.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * Key under which onConnectionFailed stores the error code in the fragment arguments;
         * arguments survive when the fragment manager recreates the dialog.
         */
        private static final String ARG_ERROR_CODE = "errorCode";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Builds the Play services error dialog from the stored code, using the same request
            // code as the resolution path.
            return GooglePlayServicesUtil.getErrorDialog(getArguments().getInt(ARG_ERROR_CODE),
                    getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
        }
    }

    /**
     * Immutable snapshot of a location. The radius fields are null when the fix reports no
     * accuracy, and postalCode is null when geocoding was off or found nothing.
     */
    public static class LocationData {
        public final Double latitude;
        public final Double longitude;
        public final Float radiusMeters;
        public final Integer radiusKm;
        public final String postalCode;

        public LocationData(Location aGLocation, String aPostalCode) {
            this.latitude = aGLocation.getLatitude();
            this.longitude = aGLocation.getLongitude();

            if(aGLocation.hasAccuracy()) {
                this.radiusMeters = aGLocation.getAccuracy();
                // Rounded to the nearest kilometre: 400 m gives 0, 1499 m gives 1 (1.499), and
                // 1500 m gives 2.
                this.radiusKm = Math.round(radiusMeters / 1000);
            } else {
                this.radiusMeters = null;
                this.radiusKm = null;
            }

            this.postalCode = aPostalCode;
        }

        @Override
        public String toString() {
            return "LocationData [latitude=" + latitude + ", longitude="
                    + longitude + ", radiusKm=" + radiusKm + ", postalCode="
                    + postalCode + "]";
        }
    }
}

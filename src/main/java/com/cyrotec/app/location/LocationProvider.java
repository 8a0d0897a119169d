/*
 * requestLocation answers at once from the freshest cached fix or registers a one-shot listener,
 * and every fix ends in name, which fills a LocationEntity on a pool thread and posts it back. The
 * manager and listener fields are shared with destroy, which cancels a wait that is still pending.
 */
package com.cyrotec.app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One location fix from Android's LocationManager (the newest last-known fix of the enabled
 * providers, else the next update), named by the Geocoder in the background: province (admin
 * area), city (locality), county (sub-locality). Answers on the main thread; a place the Geocoder
 * cannot name keeps only its coordinates.
 */
public class LocationProvider {
    private LocationManager manager;
    /**
     * Non-null only while an update is awaited; destroy clears it, including when the update
     * arrives.
     */
    private LocationListener listener;

    public void requestLocation(Context context, ILocationCallback callback) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = manager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by time: a gps fix at 1000 ms and a network fix at 5000 ms
                // give the network one.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                name(context, best, callback);
            } else if (providers.isEmpty()) {
                // No provider is enabled and none holds a cached fix, so no update could ever
                // arrive.
                callback.onFailed();
            } else {
                listener = location -> {
                    // Unregisters before naming, so only the first update is used even if more are
                    // delivered.
                    destroy();
                    name(context, location, callback);
                };
                // Waits only on the first enabled provider, with no minimum time or distance;
                // updates are delivered on the main looper.
                manager.requestLocationUpdates(providers.get(0), 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A missing location permission ends in onFailed rather than an exception reaching the
            // caller.
            callback.onFailed();
        }
    }

    /** Stops waiting for an update. */
    public void destroy() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }

    private static void name(Context context, Location location, ILocationCallback callback) {
        LocationEntity entity = new LocationEntity();
        entity.latitude = location.getLatitude();
        entity.longitude = location.getLongitude();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(entity.latitude, entity.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    entity.province = found.get(0).getAdminArea();
                    entity.city = found.get(0).getLocality();
                    entity.county = found.get(0).getSubLocality();
                }
            } catch (IOException | IllegalArgumentException e) {
                // coordinates only
            }
            // Always posted to the main thread, even when a cached fix answered from inside
            // requestLocation.
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(entity));
        });
    }

    /**
     * onSuccess may carry a null province, city and county. onFailed follows either no enabled
     * provider or a refused permission.
     */
    public interface ILocationCallback {
        void onSuccess(LocationEntity locationEntity);

        void onFailed();
    }
}

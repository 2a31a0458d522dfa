/*
 * Builds a DeviceLocation that reads fixes from the system LocationManager. Each fix is converted
 * by convert and handed to a LocationListener as a LocationInfo. In one-shot mode startLocation
 * either reuses the last known fix or registers and stops after the first fix, while continuous
 * mode always registers. The listener must be set before startLocation, since both the fix path
 * and the error path call it.
 */
package com.zennomex.locationbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zennomex.baselibrary.config.Hippius;

/**
 * Locations from the device's LocationManager. The map platforms' SDKs are not part of the app, so
 * every platform is served by the device and its fixes are converted to the coordinate type asked
 * for: wgs84 (as the device gives it), gcj02 or bd09ll.
 */
public final class LocationFactory {

    /**
     * Any onceLocation other than exactly "N", null and "Y" included, means one-shot, and interval
     * is used only in continuous mode.
     */
    public static ILocation getLocation(String platform, String onceLocation, int interval,
                                        boolean enableBackgroundLocation, String coorType) {
        return new DeviceLocation(!"N".equals(onceLocation), interval, coorType);
    }

    private static final class DeviceLocation implements ILocation, android.location.LocationListener {
        private final boolean once;
        private final int interval;
        private final String coorType;
        private final LocationManager manager;
        private LocationListener listener;

        DeviceLocation(boolean once, int interval, String coorType) {
            this.once = once;
            this.interval = interval;
            // Lowercasing lets "GCJ02" match; any value other than wgs84 or gcj02 gets the bd09ll
            // conversion.
            this.coorType = coorType == null ? "wgs84" : coorType.toLowerCase();
            // Taken from the application context, so an instance holds no activity.
            manager = (LocationManager) Hippius.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public void setLocationListener(LocationListener listener) {
            this.listener = listener;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void startLocation() {
            // Uses GPS when it is enabled, otherwise network, without checking that network is
            // enabled.
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            try {
                Location last = manager.getLastKnownLocation(provider);
                // The cached fix is used only in one-shot mode, and it is delivered synchronously
                // from inside startLocation.
                if (last != null && once) {
                    onLocationChanged(last);
                    return;
                }
                // interval is the minimum milliseconds between updates. In one-shot mode it is 0
                // so the first fix comes as soon as possible, and callbacks run on the main
                // looper.
                manager.requestLocationUpdates(provider, once ? 0 : interval, 0, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // A missing permission is reported through the listener, not thrown.
                listener.onError(e.getMessage());
            }
        }

        @Override
        public void stopLocation() {
            manager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            double[] point = convert(location.getLatitude(), location.getLongitude());
            if (once) {
                // Stopping before delivery means a listener that calls startLocation again keeps
                // its new registration.
                stopLocation();
            }
            listener.onLocation(new LocationInfo(point[0], point[1], location.getAltitude(),
                    location.getAccuracy(), coorType, location.getTime()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        private double[] convert(double lat, double lng) {
            // Arrays hold {lat, lng}. Outside the box, e.g. lat 51.5 and lng -0.1, which is below
            // 72.004, the fix is returned unchanged whatever type was asked for.
            if ("wgs84".equals(coorType) || outOfChina(lat, lng)) {
                return new double[]{lat, lng};
            }
            double[] gcj = wgsToGcj(lat, lng);
            if ("gcj02".equals(coorType)) {
                return gcj;
            }
            // Starts from the gcj02 point, with x as longitude and y as latitude. Radius and angle
            // get small sine and cosine terms, then are turned back with 0.006 added to latitude
            // and 0.0065 to longitude.
            double x = gcj[1];
            double y = gcj[0];
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
        }

        private static boolean outOfChina(double lat, double lng) {
            return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
        }

        private static double[] wgsToGcj(double lat, double lng) {
            double a = 6378245.0;
            double ee = 0.00669342162296594323;
            // Offsets come from the point shifted by 105 in longitude and 35 in latitude. They are
            // scaled by latitude-dependent factors built from a and ee, then added to the input.
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
            dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
            return new double[]{lat + dLat, lng + dLng};
        }

        /**
         * A polynomial in x and y plus sine series, where x is the shifted longitude and y the
         * shifted latitude.
         */
        private static double transformLat(double x, double y) {
            double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
            ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
            return ret;
        }

        private static double transformLng(double x, double y) {
            double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
            ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
            return ret;
        }
    }
}

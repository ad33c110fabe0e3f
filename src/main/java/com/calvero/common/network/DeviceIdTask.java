/*
 * Gets a device id from the backend, sending the device model, the language and a rough network
 * location. The constructor fills the shared coordinates array from the last known network fix, or
 * registers a LocationUpdateListener that fills it later. In the background, fetchDeviceId locks
 * the array and waits for that listener if no fix has arrived, then posts. The array is the
 * monitor that both sides lock and signal.
 */
package com.calvero.common.network;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.ClientInfo;

import org.json.JSONObject;

public final class DeviceIdTask extends AsyncTask {
    /**
     * Shared with LocationUpdateListener; Double.MIN_VALUE in either slot marks a coordinate that
     * is not yet known.
     */
    final double[] coordinates;
    private DeviceIdCallback listener;

    public DeviceIdTask(Context context, DeviceIdCallback listener) {
        coordinates = new double[]{Double.MIN_VALUE, Double.MIN_VALUE};
        this.listener = listener;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (network != null) {
            coordinates[0] = network.getLatitude();
            coordinates[1] = network.getLongitude();
        } else if (networkEnabled) {
            // Without a Looper argument, requestLocationUpdates delivers updates on the
            // constructing thread's Looper, which that thread must have.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1L, 1.0F, new LocationUpdateListener(this, locationManager));
        } else {
            // With no cached fix and the provider off, 0,0 is set at once, so fetchDeviceId does
            // not wait.
            coordinates[0] = 0.0;
            coordinates[1] = 0.0;
        }
    }

    private TaskResult fetchDeviceId() {
        String ret;
        int status = -1;
        try {
            synchronized (coordinates) {
                // Wait up to five seconds for a location update
                if (coordinates[0] == Double.MIN_VALUE || coordinates[1] == Double.MIN_VALUE) {
                    try {
                        // The listener's notifyAll ends the wait early, and wait releases the lock
                        // so the listener can write.
                        coordinates.wait(5000L);
                    } catch (Exception e) {
                    }
                }
                // Checked again because the wait can end by timeout with no fix. Example: if no
                // update comes within five seconds, latitude and longitude are sent as 0.0.
                if (coordinates[0] == Double.MIN_VALUE || coordinates[1] == Double.MIN_VALUE) {
                    coordinates[0] = 0.0;
                    coordinates[1] = 0.0;
                }
            }
            HttpRequest httpRequest = new HttpRequest();
            ret = httpRequest.url("https://backend.example/user_register/get_deviceid/").params("description", ClientInfo.deviceModel, "language", ClientInfo.language, "latitude", "" + coordinates[0], "longitude", "" + coordinates[1]).execute();
            JSONObject jsonRet = new JSONObject(ret);
            status = jsonRet.getInt("status");
            int deviceId;
            switch (status) {
                case 0:
                    deviceId = jsonRet.getInt("device_id");
                    return new TaskResult(Integer.valueOf(deviceId));
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetCurrentPeriodTask", e);
        }
        // Any nonzero status or exception gives code 2, with the last status parsed, or -1 if none
        // was read.
        return new TaskResult(2, status);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchDeviceId();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.code) {
            case 0:
                listener.onDeviceId((Integer) taskResult.value);
                break;
            case 2:
                listener.onNetworkError();
                break;
        }
    }
}

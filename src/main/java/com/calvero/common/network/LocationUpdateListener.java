/*
 * Receives the network location fix that DeviceIdTask waits for and wakes that task's background
 * thread.
 */
package com.calvero.common.network;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener
  implements LocationListener
{
  final DeviceIdTask task;
  private final LocationManager locationManager;
  LocationUpdateListener(DeviceIdTask task, LocationManager locationManager) { this.task = task;
    this.locationManager = locationManager; }
  
  public final void onStatusChanged(String provider, int status, Bundle extras) {}
  
  public final void onProviderEnabled(String provider) {}
  
  public final void onProviderDisabled(String provider) {}
  
  public final void onLocationChanged(Location location)
  {
    synchronized (task.coordinates) {
      // Removing itself on the first fix means only one update is written; the writes and
      // notifyAll run under the same lock that fetchDeviceId waits on.
      locationManager.removeUpdates(this);
      task.coordinates[0] = location.getLatitude();
      task.coordinates[1] = location.getLongitude();
      task.coordinates.notifyAll();
    }
  }
}

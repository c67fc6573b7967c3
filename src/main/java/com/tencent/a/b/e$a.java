/*
 * Listens to GPS status and location updates for an e tracker and updates its shared status bits
 * i, satellite counts and fix time. Each accepted fix becomes an e$b snapshot stored in the
 * tracker's f field. Enabling or disabling the gps provider resets i to 4 or 0. Fixes and
 * provider-driven status changes are forwarded to the tracker's e$c callback when one is set.
 */
package com.tencent.a.b;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class e$a
  implements GpsStatus.Listener, LocationListener
{
  private e a = null;


  private e$a(e tracker)
  {
    this.a = tracker;
  }

  e$a(e tracker, byte marker){
    this(tracker);
  }

  public final void onGpsStatusChanged(int event)
  {
    switch (event)
    {
    default:
      break;
    case 1:
      // Events 1 and 3 set bits 1 and 2 of i, and after any event the tracker's b() recounts
      // satellites.
      e$a.this.a.i |= 1;
      break;
    case 2:
      e$a.this.a.i |= 0;
      break;
    case 3:
      e$a.this.a.i |= 2;
    }
    e$a.this.a.b();
  }

  public final void onLocationChanged(Location location)
  {
    if (location != null)
    {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();

      // reject one fixed bogus fix and coordinates that are zero or out of range
      int valid;
      if (latitude != 29.999998211860657D && longitude != 103.99999916553497D
          && !(Math.abs(latitude) < 1.0E-008D) && !(Math.abs(longitude) < 1.0E-008D)
          && !(latitude < -90.0D) && !(latitude > 90.0D)
          && !(longitude < -180.0D) && !(longitude > 180.0D))
        valid = 1;
      else
        valid = 0;
      if (valid != 0)
      {
        // Satellites are recounted before the snapshot is built, so e$b receives the current l and
        // m along with bit 2 set in i.
        e$a.this.a.j = System.currentTimeMillis();
        e$a.this.a.b();
        e$a.this.a.i |= 2;
        e$a.this.a.f = new e$b(this.a, location, e$a.this.a.l, e$a.this.a.m, e$a.this.a.i, e$a.this.a.j);
        if (e$a.this.a.e != null)
        e$a.this.a.e.a(e$a.this.a.f);
      }
    }
  }

  public final void onProviderDisabled(String provider)
  {
    if (provider != null)
    {
      try
      {
        // Only the gps provider changes the status; any other name returns early.
        if (!provider.equals("gps"))
          return;
      }
      catch (Exception ex)
      {
        return;
      }
      // The counts and status are zeroed, so the callback sees no satellites while gps is off.
      e$a.this.a.m = 0;
      e$a.this.a.l = 0;
      e$a.this.a.i = 0;
      if (e$a.this.a.e != null)
        e$a.this.a.e.a(e$a.this.a.i);
    }
  }
  public final void onProviderEnabled(String provider)
  {
    if (provider != null)
    {
      try
      {
        if (!provider.equals("gps"))
          return;
      }
      catch (Exception ex)
      {
        return;
      }
      e$a.this.a.i = 4;
      if (e$a.this.a.e != null)
        e$a.this.a.e.a(e$a.this.a.i);
    }
  }

  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}

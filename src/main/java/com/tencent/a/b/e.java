/*
 * Starts and stops GPS tracking through LocationManager, with a lock on the array h and the
 * started flag g. a(callback, context) registers an e$a for gps updates at a 1 s interval and 0
 * distance, and for status. It seeds i with 4 or 0 from whether gps is enabled, and returns true
 * only if every step succeeds; a repeat call while started returns true at once. a() unregisters
 * the listener and clears g. b() recounts visible satellites into l and used-in-fix satellites
 * into m.
 */
package com.tencent.a.b;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

public final class e
{
  /**
   * Static, so every instance uses the LocationManager fetched by the latest start call.
   */
  private static LocationManager b = null;
  private static float d = 0.0F;
  private Context a = null;
  private e$a c = null;
  e$c e = null;
  e$b f = null;
  private boolean g = false;
  private byte[] h = new byte[0];
  private boolean k = false;
  /**
   * Status bits shared with e$a: the values 0 and 4 come from the provider's state, and bits 1 and
   * 2 come from status events and fixes.
   */
  int i = 1024;
  int l = 0;
  int m = 0;
  long j = 0L;

  final void b()
  {
    this.m = 0;
    this.l = 0;
    GpsStatus gpsStatus = b.getGpsStatus(null);
    if (gpsStatus != null)
    {
      int maxSatellites = gpsStatus.getMaxSatellites();
      Iterator localIterator = gpsStatus.getSatellites().iterator();
      if (localIterator != null)
        while ((localIterator.hasNext()) && (this.l <= maxSatellites))
        {
          this.l = (1 + this.l);
          GpsSatellite localGpsSatellite = (GpsSatellite)localIterator.next();
          if (localGpsSatellite.usedInFix())
            this.m = (1 + this.m);
        }
    }
  }

  public final void a()
  {
    synchronized (this.h)
    {
      if (!this.g)
        return;
      if ((b != null) && (this.c != null))
      {
        b.removeGpsStatusListener(this.c);
        b.removeUpdates(this.c);
      }
      this.g = false;
      return;
    }
  }

  public final boolean a(e$c callback, Context context)
  {
    synchronized (this.h)
    {
      if (this.g) {
        return this.g;
      }
      if ((context == null) || (callback == null)) return false;
      this.a = context;
      this.e = callback;
      try
      {
        b = (LocationManager)this.a.getSystemService("location");
        this.c = new e$a(this, (byte)0);
        if (b == null)
          return false;
        if (this.c != null)
        {
          try
          {
            b.requestLocationUpdates("gps", 1000L, 0.0F, this.c);
            b.addGpsStatusListener(this.c);
            if (b.isProviderEnabled("gps")) {
              this.i = 4;
            } else {
              this.i = 0;
            }
          }
          catch (Exception ex2)
          {
            return false;
          }
        } else {
          return false;
        }
        this.g = true;
      }
      catch (Exception ex1)
      {
        return false;
      }
      return g;
    }
  }
}

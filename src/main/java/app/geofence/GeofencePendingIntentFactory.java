/*
 * Builds the broadcast PendingIntent used for geofence events, aimed at this app's own package.
 */
package app.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import platform.PlatformVersion;

import kotlin.jvm.internal.Intrinsics;

public class GeofencePendingIntentFactory {
  public final Context context;

  public GeofencePendingIntentFactory(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  public PendingIntent getPendingIntent() {
    Intent intent = new Intent("com.emarsys.sdk.GEOFENCE_ACTION");
    // Setting the package keeps the broadcast inside this app.
    intent.setPackage(this.context.getPackageName());
    // From Android 12 on, a PendingIntent must state its mutability; it is made mutable so the
    // sender can add extras.
    if (PlatformVersion.companion.isAtLeastS()) {
      // The fixed request code 0 and fixed action make every call resolve to the same
      // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
      Intrinsics.checkNotNull(pendingIntent);
      return pendingIntent;
    }
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNull(pendingIntent);
    return pendingIntent;
  }
}

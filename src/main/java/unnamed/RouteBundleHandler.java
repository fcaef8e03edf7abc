/*
 * Copies two title strings from a bundle into the route provider proxy, and logs an error with its
 * bundle at debug level.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

public final class RouteBundleHandler {
   public final RouteProviderProxy provider;

   public RouteBundleHandler(RouteProviderProxy provider) {
      this.provider = provider;
   }

   public static void logError(String error, Bundle data) {
      StringBuilder builder = new StringBuilder("Error: ");
      builder.append(error);
      builder.append(", data: ");
      builder.append(data);
      String message = builder.toString();
      Log.d("MediaRouteProviderProxy", message);
   }

   public final void updateTitles(Bundle bundle) {
      RouteProviderProxy provider = this.provider;
      // A missing key gives null, which overwrites any earlier title.
      String groupableTitle = bundle.getString("groupableTitle");
      provider.groupableTitle = groupableTitle;
      String transferableTitle = bundle.getString("transferableTitle");
      provider.transferableTitle = transferableTitle;
   }
}

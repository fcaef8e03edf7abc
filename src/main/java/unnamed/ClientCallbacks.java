/*
 * Groups several unrelated single-method callbacks in one class, and classId changes behaviour
 * only in toString. It reads the elapsed-realtime clock. It sends a one-way compliance request
 * through a remote client's service proxy and completes the task at once. It picks a module
 * version from the remote and local versions, reads a setting from the shared runtime instance,
 * and stores a status-code bundle under a fixed key. Apart from the immutable classId, no state is
 * carried between these calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;

public final class ClientCallbacks implements ElapsedClock, RemoteCall, ValueSupplier, SuccessCallback, ModulePolicy {
   /**
    * Chooses the toString form: 3 gives the key-style text and every other value gives Object's
    * default.
    */
   public final int classId;

   public ClientCallbacks(int classId) {
      this.classId = classId;
   }

   /**
    * The runtime argument is not read; the id is always 7 for this constructor.
    */
   public ClientCallbacks(CastRuntime runtime) {
      this.classId = 7;
   }

   @Override
   public final long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }

   @Override
   public final void accept(Object client, Object completion) {
      RemoteClient remoteClient = (RemoteClientImpl)client;
      TaskResultSource resultSource = (TaskResultSource)completion;
      ApiFeature feature = ClientFeatures.COMPLIANCE;
      Context context = remoteClient.context;
      ComplianceOptions options = new ComplianceOptions(-1, -1, 0, true);
      BaseServiceProxy proxy = (ComplianceServiceProxy)remoteClient.getService();
      ApiMetadata metadata = new ApiMetadata(options);
      // The metadata is written into the proxy's parcel and sent one-way, so no reply is awaited,
      // and the task is completed with TRUE as soon as the send is issued.
      Parcel data = proxy.obtainData();
      ParcelUtils.writeParcelable(data, metadata);
      proxy.transactOneway(data, 19);
      resultSource.setResult(Boolean.TRUE);
   }

   /**
    * Prefers the remote version. If it is nonzero, selection becomes 1 and the local version is
    * never queried, so localVersion stays 0. Otherwise a nonzero local version gives -1, and when
    * both are 0 selection stays 0. Example: remote 0 and local 12 give selection -1 with
    * localVersion 12.
    */
   public final ModuleSelection resolveAvailability(Context context, VersionProvider versions) {
      ModuleSelection result = new ModuleSelection();
      result.localVersion = 0;
      result.remoteVersion = 0;
      result.selection = 0;
      int remoteVersion = versions.getRemoteVersion(context, true);
      result.remoteVersion = remoteVersion;
      if (remoteVersion != 0) {
         result.selection = 1;
      } else {
         int localVersion = versions.getLocalVersion(context);
         result.localVersion = localVersion;
         if (localVersion != 0) {
            result.selection = -1;
         }
      }

      return result;
   }

   @Override
   public final Object get() {
      ApiFeature primaryFeature = CastFeatures.PRIMARY;
      ApiFeature runtimeFeature = CastRuntime.FEATURE;
      // Initialization is ensured before the shared instance is read and again before its settings
      // are read, and requireNotNull stops on a missing runtime.
      SharedUtils.ensureInitialized();
      CastRuntime runtime = CastRuntime.instance;
      SharedUtils.requireNotNull(runtime);
      SharedUtils.ensureInitialized();
      return runtime.settings.value;
   }

   @Override
   public final void onSuccess(Object result) {
      SharedUtils.putSuccessCodes("com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES", (Bundle)result);
   }

   @Override
   public final String toString() {
      switch (this.classId) {
         case 3:
            int hash = this.hashCode();
            // The hash is Object's identity hash written in base 16; for example, 255 becomes
            // "ff". The qualified String class name follows it in angle brackets.
            FocusUtils.checkRadix(16);
            String hex = Integer.toString(hash, 16);
            StringBuilder builder = new StringBuilder("CreationExtras.Key@");
            builder.append(hex);
            builder.append("<");
            builder.append(ClassReflection.forClass(String.class).getQualifiedName());
            builder.append(">");
            return builder.toString();
         default:
            return super.toString();
      }
   }
}

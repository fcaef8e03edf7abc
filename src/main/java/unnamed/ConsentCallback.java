/*
 * Turns the outcome of a consent lookup into a Boolean on the result sink. A failure is logged and
 * yields false. A success yields true only when the response is non-null and its payload status
 * field a equals 1; every other case yields false.
 */
package unnamed;

import com.google.android.gms.internal.cast.zzfk;

public final class ConsentCallback implements FailureListener, SuccessListener {
   public final ResultSink callback;

   public ConsentCallback(ResultSink callback) {
      super();
      this.callback = callback;
   }

   @Override
   public void onFailure(Exception e) {
      ConsentClient.LOGGER.error(e, "get checkbox consent failed");
      this.callback.trySetResult(Boolean.FALSE);
   }

   @Override
   public void onSuccess(Object result) {
      ConsentResponse response = (ConsentResponse)result;
      CastLogger logger = ConsentClient.LOGGER;
      boolean consented;
      if(response != null) {
         zzfk status = response.payload.value;
         Guards.checkNotNull(status);
         if(status.a == 1) {
            consented = true;
         } else {
            consented = false;
         }
      } else {
         consented = false;
      }

      this.callback.trySetResult(Boolean.valueOf(consented));
   }
}

/*
 * Client call that sends one request to the cast service. It writes the stored delay as a double,
 * then the target client's current volume, its muted flag as an int, and an API metadata
 * parcelable. It sends the parcel as transaction code 7 and completes the sink with null once the
 * transact call returns.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;

public final class ParcelWriter implements ClientCall {
    public final CastDeviceClient target;
    public final double delay;

    public ParcelWriter(CastDeviceClient target, double delay) {
        this.target = target;
        this.delay = delay;
    }

    @Override
    public final void accept(Object first, Object second) {
        ApiClientBase client = (CastServiceClient) first;
        ResultSink sink = (ResultSink) second;
        CastLogger logger = CastDeviceClient.LOGGER;
        Context context = client.context;
        ComplianceOptions options = new ComplianceOptions(-1, -1, 0, true);
        BinderProxyBase proxy = (CastServiceProxy) client.getService();
        CastDeviceClient target = this.target;
        double volume = target.volume;
        int muted = target.muted ? 1 : 0;
        ApiMetadata metadata = new ApiMetadata(options);
        Parcel parcel = proxy.obtainParcel();
        // A Parcel is read back in the order it was written, so delay, volume, muted and metadata
        // must keep this sequence.
        parcel.writeDouble(this.delay);
        parcel.writeDouble(volume);
        int marker = ParcelUtil.CLASS_TAG;
        parcel.writeInt(muted);
        ParcelUtil.writeParcelable(parcel, metadata);
        proxy.transact(parcel, 7);
        // No reply is read here; the sink is completed as soon as transact returns.
        sink.setResult(null);
    }
}

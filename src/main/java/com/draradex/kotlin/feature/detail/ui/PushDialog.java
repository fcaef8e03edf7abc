/*
 * Shows a dialog that scans the network, lists devices of TV-box type, and sends the current video
 * to the device the user taps. The constructor builds the views, wires the item click and the
 * refresh and cancel buttons, and starts a scan at once. Discovery callbacks fill deviceList,
 * which the inner adapter reads directly. setPushData must be called before a tap, or the tap only
 * shows an error toast. A tap posts an HTTP form from a worker thread and dismisses the dialog.
 * The reply comes back through the main-thread Handler and is shown as a toast.
 */
package com.draradex.kotlin.feature.detail.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.server.cast.discovery.DeviceDiscovery;
import com.draradex.kotlin.core.server.cast.model.CastDevice;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.BaseDialog;

public final class PushDialog extends BaseDialog {
    /**
     * Fixed port used both for the POST and for the label on each row. The port a discovered
     * device reports is used only to tell duplicates apart.
     */
    private static final int REMOTE_SERVER_PORT = 9978;
    /**
     * Shared with the adapter, which reads its size and items directly. Every change must be
     * followed by notifyDataSetChanged to keep the list view in step.
     */
    private final List<CastDevice> deviceList = new ArrayList<>();
    private final PushDeviceAdapter adapter;
    private final DeviceDiscovery discovery;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvScanning;
    private TextView tvEmpty;
    private final OkHttpClient httpClient;
    private final Handler mainHandler;
    /**
     * Set on the first tap and never cleared in this class, so each dialog instance starts at most
     * one push, even if the user taps several rows.
     */
    private boolean isPushing;
    /**
     * vodId and sourceKey stay null until setPushData is called; pushToDevice sends nothing while
     * either one is null.
     */
    private String vodId;
    private String sourceKey;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public PushDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.adapter = new PushDeviceAdapter();
        this.discovery = new DeviceDiscovery(context);
        // The timeouts (3 seconds to connect, 5 to read) limit how long the worker thread can wait
        // before the result falls back to null and a failure toast.
        this.httpClient = new OkHttpClient.Builder().connectTimeout(3L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).build();
        // Brings the worker thread's result back to the main looper, where the toasts are shown.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.setContentView(R.layout.dialog_push);
        Window window = this.getWindow();
        if (window != null) {
            // Clears the window's default background so only the dialog layout is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = this.findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) view;
        view = this.findViewById(R.id.tvScanning);
        this.tvScanning = (TextView) view;
        view = this.findViewById(R.id.tvEmpty);
        this.tvEmpty = (TextView) view;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(this.adapter);
        // Goes through onCreate$pushDevice, which checks the isPushing guard before calling
        // pushToDevice.
        this.adapter.setOnItemClick(device -> onCreate$pushDevice(this, device));
        view = this.findViewById(R.id.btnRefresh);
        ((TextView) view).setOnClickListener(v -> onCreate$refreshDiscovery(this, v));
        view = this.findViewById(R.id.btnCancel);
        ((TextView) view).setOnClickListener(v -> onCreate$dismissView(this, v));
        // Scanning starts while the dialog is being built, before the caller shows it.
        this.startDiscovery();
    }

    /**
     * Empties the list and resets the scanning indicators, then starts a scan whose callbacks add
     * TV-box devices. The refresh button runs this again, which drops the devices found earlier.
     */
    private final void startDiscovery() {
        this.deviceList.clear();
        this.adapter.notifyDataSetChanged();
        this.progressBar.setVisibility(View.VISIBLE);
        this.tvScanning.setVisibility(View.VISIBLE);
        this.tvScanning.setText(R.string.push_scanning);
        this.tvEmpty.setVisibility(View.GONE);
        this.discovery.startDiscovery(new DeviceDiscovery.DeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(CastDevice device) {
                // Devices of other types are not added, but they still reach the empty-label
                // update below.
                if (device.getDeviceType() == CastDevice.DeviceType.TVBOX) {
                    // A device is the same if host and port match
                    boolean alreadyListed = false;
                    // Example: a second announcement from the same host and port is skipped, but
                    // the same host on a different port is added as a new row.
                    for (CastDevice listed : deviceList) {
                        if (Intrinsics.areEqual(listed.getHostAddress(), device.getHostAddress()) && listed.getPort() == device.getPort()) {
                            alreadyListed = true;
                            break;
                        }
                    }

                    if (!alreadyListed) {
                        deviceList.add(device);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Shows the empty label while no TV box is listed, for example when only devices
                // of other types have been found so far.
                tvEmpty.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDiscoveryComplete() {
                progressBar.setVisibility(View.GONE);
                tvScanning.setVisibility(View.GONE);
                // The no-devices text is set only when nothing was found; otherwise the list stays
                // as it is.
                if (deviceList.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.push_no_devices);
                }
            }

            @Override
            public void onDiscoveryError(String error) {
                // An error shows the error text even if some devices were already listed.
                progressBar.setVisibility(View.GONE);
                tvScanning.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.push_scan_error);
            }
        });
    }

    /**
     * Turns the trimmed reply into a toast. Three known reply strings each get their own message.
     * A null reply, which covers a failed request or a non-2xx status, gets the generic failure
     * toast, and so does any other text.
     */
    private final void handlePushResult(String pushData) {
        if (pushData != null) {
            // Each case still checks equals, because another string can share the hash. A mismatch
            // breaks out of the switch and falls to the failure toast.
            switch(pushData.hashCode()) {
                case -1236171618:
                    if (pushData.equals("mirrored")) {
                        this.toast(R.string.push_success);
                        return;
                    }
                    break;
                case 1878079103:
                    if (pushData.equals("missing_params")) {
                        this.toast("参数缺失");
                        return;
                    }
                    break;
                case 2061055986:
                    if (pushData.equals("source_not_found")) {
                        this.toast("接收端无此数据源");
                        return;
                    }
            }
        }

        this.toast(R.string.push_failed);
    }

    /**
     * The values are read when the user taps a device, not when the dialog is built, so this may
     * be called at any point before the tap.
     */
    public final void setPushData(String vodId, String sourceKey) {
        this.vodId = vodId;
        this.sourceKey = sourceKey;
    }

    /**
     * Copies the fields into locals so the worker thread gets fixed values. Toast length 0 is
     * LENGTH_SHORT and 1 is LENGTH_LONG.
     */
    private final void pushToDevice(CastDevice device) {
        String vodId = this.vodId;
        String sourceKey = this.sourceKey;
        if (vodId != null && sourceKey != null) {
            Toast.makeText(this.getContext(), "正在推送到: " + device.getName(), 0).show();
            // Android does not allow network calls on the main thread, so the request runs on a
            // new thread. The dialog closes right away, and the outcome arrives later as a toast.
            new Thread(() -> mirrorToDevice(device, vodId, sourceKey, this)).start();
            this.dismiss();
        } else {
            Toast.makeText(this.getContext(), "推送数据为空", 1).show();
        }
    }

    // Runs on a worker thread; the trimmed reply is handed back to the main thread
    private static final void mirrorToDevice(CastDevice device, String vodId, String sourceKey, PushDialog dialog) {
        // Starts as null and gets a value only when the request returns a status from 200 to 299.
        Ref.ObjectRef result = new Ref.ObjectRef();
        try {
            String url = "http://" + device.getHostAddress() + ":" + REMOTE_SERVER_PORT + "/action";
            FormBody formBody = new FormBody.Builder().add("id", vodId).add("sourceKey", sourceKey)
                    .add("do", "mirror").build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            // Blocks this worker thread until the reply arrives or a timeout fires. An IOException
            // thrown here is caught below and treated as a failure.
            Response response = dialog.httpClient.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    String text;
                    String trimmed;
                    if (responseBody != null && (text = responseBody.string()) != null) {
                        // Trimming lets a reply such as "mirrored" followed by a newline still
                        // match in handlePushResult.
                        trimmed = StringsKt.trim(text).toString();
                    } else {
                        trimmed = null;
                    }
                    result.element = trimmed;
                }
            } catch (Throwable t) {
                // If reading the body throws, the response is closed and the original error is
                // kept. When that error is an Exception, the outer catch turns it into a null
                // result.
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Closing on the normal path releases the connection whether or not the status was
            // successful.
            response.close();
        } catch (Exception e) {
            result.element = null;
        }
        // Posted after both a successful call and a caught exception, so the user gets a toast
        // either way, shown on the main thread.
        dialog.mainHandler.post(() -> dialog.handlePushResult((String) result.element));
    }

    private final void toast(String msg) {
        Toast.makeText(this.getContext(), msg, 0).show();
    }

    private final void toast(int resId) {
        Toast.makeText(this.getContext(), this.getContext().getString(resId), 0).show();
    }

    @Override
    public void dismiss() {
        // Stops the scan before the window closes on every path through dismiss: the cancel
        // button, a push, or a direct call.
        this.discovery.stopDiscovery();
        super.dismiss();
    }

    /**
     * Returns Unit because it serves as the body of the adapter's Function1 click callback.
     */
    private static final Unit onCreate$pushDevice(PushDialog dialog, CastDevice device) {
        if (!dialog.isPushing) {
            dialog.isPushing = true;
            dialog.pushToDevice(device);
        }

        return Unit.INSTANCE;
    }

    private static final void onCreate$refreshDiscovery(PushDialog dialog, View it) {
        dialog.startDiscovery();
    }

    private static final void onCreate$dismissView(PushDialog dialog, View it) {
        dialog.dismiss();
    }

    /**
     * An inner class, so it can read the dialog's deviceList. Clicks are passed up through
     * onItemClick, which stays null until the dialog sets it.
     */
    public final class PushDeviceAdapter extends RecyclerView.Adapter<PushDeviceAdapter.ViewHolder> {
        private Function1<? super CastDevice, Unit> onItemClick;

        @SuppressWarnings("unchecked")
        public final Function1<CastDevice, Unit> getOnItemClick() {
            return (Function1<CastDevice, Unit>) this.onItemClick;
        }

        public final void setOnItemClick(Function1<? super CastDevice, Unit> listener) {
            this.onItemClick = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_device, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return PushDialog.this.deviceList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CastDevice device = PushDialog.this.deviceList.get(position);
            holder.bind(device);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final TextView tvIp;

            public ViewHolder(View itemView) {
                super(itemView);
                View view = itemView.findViewById(R.id.tvDeviceName);
                this.tvName = (TextView) view;
                view = itemView.findViewById(R.id.tvDeviceIp);
                this.tvIp = (TextView) view;
            }

            public final void bind(CastDevice device) {
                this.tvName.setText(device.getName());
                // Shows the fixed port rather than the one the device reported, because the push
                // is sent to the fixed port.
                this.tvIp.setText(device.getHostAddress() + ":" + REMOTE_SERVER_PORT);
                // The listener reads onItemClick at click time, not at bind time, and does nothing
                // when no callback is set.
                this.itemView.setOnClickListener(v -> {
                    Function1<CastDevice, Unit> onItemClick = getOnItemClick();
                    if (onItemClick != null) {
                        onItemClick.invoke(device);
                    }
                });
            }

            /**
             * ClickRouter calls this for kind 0: hands the device to the adapter's callback as read
             * at click time.
             */
            public static void handleItemClick(PushDeviceAdapter adapter, CastDevice device, View view) {
                Function1<CastDevice, Unit> onItemClick = adapter.getOnItemClick();
                if (onItemClick != null) {
                    onItemClick.invoke(device);
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

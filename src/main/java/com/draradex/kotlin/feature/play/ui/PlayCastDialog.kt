/*
 * Shows a dialog that lists cast devices from a StateFlow and reports the user's choice, a refresh
 * or a cancel through optional callbacks. The constructor binds the views, attaches a
 * DeviceAdapter to the RecyclerView, then starts two main-thread coroutines: one feeds the device
 * list into the adapter, and one feeds the scanning flag into the progress bar and scanning label.
 * Both coroutines write the empty label, so it reflects whichever flow emitted last. Dismissing
 * the dialog cancels the scope and stops both.
 */
package com.draradex.kotlin.feature.play.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draradex.kotlin.core.server.cast.model.CastDevice
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.BaseDialog

class PlayCastDialog(
    context: Context,
    private val devices: StateFlow<List<CastDevice>>,
    private val scanning: StateFlow<Boolean>
) : BaseDialog(context, R.style.CustomDialogStyle) {

    /**
     * Each callback is read only when its click happens, so it can be assigned after construction;
     * if it is null, the action is skipped but any dismiss still runs.
     */
    var onDeviceSelected: ((CastDevice) -> Unit)? = null
    /**
     * Refresh leaves the dialog open, and new results arrive only through the devices and scanning
     * flows.
     */
    var refreshCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    /**
     * SupervisorJob stops a failure in one collector from cancelling the other, and
     * Dispatchers.Main lets both collectors touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var rv: RecyclerView
    private lateinit var adapter: DeviceAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var tvScanning: TextView
    private lateinit var tvEmpty: TextView

    init {
        setContentView(R.layout.dialog_play_cast)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        rv = findViewById(R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)
        tvScanning = findViewById(R.id.tvScanning)
        tvEmpty = findViewById(R.id.tvEmpty)

        adapter = DeviceAdapter()
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // The callback runs before dismiss, and dismiss then cancels the scope through the dismiss
        // listener.
        adapter.onItemClick = { device ->
            onDeviceSelected?.invoke(device)
            dismiss()
        }

        findViewById<TextView>(R.id.btnRefresh).setOnClickListener {
            refreshCallback?.invoke()
        }

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }

        // This must follow the view lookups, because a StateFlow delivers its current value as
        // soon as collection starts.
        observeState()

        // The collectors end here and nothing restarts them, so if the dialog is shown again its
        // views keep their last state.
        setOnDismissListener {
            scope.cancel()
        }
    }

    private fun observeState() {
        scope.launch {
            devices.collect { list ->
                adapter.setData(list)
                // The label shows only when the list is empty and no scan is running, so an empty
                // list during a scan keeps it hidden.
                tvEmpty.visibility = if (list.isEmpty() && !scanning.value) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
        scope.launch {
            scanning.collect { isScanning ->
                progressBar.visibility = if (isScanning) android.view.View.VISIBLE else android.view.View.GONE
                tvScanning.visibility = if (isScanning) android.view.View.VISIBLE else android.view.View.GONE
                // While scanning, tvEmpty is left as the device collector set it. When scanning
                // stops with 0 items the label appears, and with any items it is hidden.
                if (!isScanning && adapter.itemCount == 0) {
                    tvEmpty.visibility = android.view.View.VISIBLE
                } else if (!isScanning) {
                    tvEmpty.visibility = android.view.View.GONE
                }
            }
        }
    }

    inner class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.VH>() {
        private val items = mutableListOf<CastDevice>()
        var onItemClick: ((CastDevice) -> Unit)? = null

        fun setData(list: List<CastDevice>) {
            items.clear()
            items.addAll(list)
            // Every emission replaces the whole list and redraws all rows.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_play_cast_device, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class VH(view: android.view.View) : RecyclerView.ViewHolder(view) {
            private val tvName: TextView = view.findViewById(R.id.tvDeviceName)
            private val tvIp: TextView = view.findViewById(R.id.tvDeviceIp)

            fun bind(device: CastDevice) {
                tvName.text = device.name
                tvIp.text = "${device.hostAddress}:${device.port}"
                itemView.setOnClickListener { onItemClick?.invoke(device) }
            }
        }
    }
}

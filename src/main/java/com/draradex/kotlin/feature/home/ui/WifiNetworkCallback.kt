/*
 * Keeps the home screen's Wi-Fi icon in step with network callbacks, posting each view update to
 * the UI thread. A lost network shows the no-Wi-Fi icon, and capability changes let the activity
 * choose the icon.
 */
package com.draradex.kotlin.feature.home.ui

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.draradex.kotlin.debug.R

/** WiFi 网络监听器 */
class WifiNetworkCallback(private val activity: HomeActivity) : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        activity.runOnUiThread {
            activity.binding.tvWifi.setImageResource(R.drawable.hm_wifi_no)
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        activity.runOnUiThread {
            activity.updateWifiIcon(capabilities)
        }
    }
}

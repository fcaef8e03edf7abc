package com.draradex.kotlin.core.server.cast.model

/**
 * A cast receiver found on the LAN. port is its cast port; deviceId tells the same box apart
 * across scans.
 */
data class CastDevice(
    val deviceId: String,
    val name: String,
    val hostAddress: String,
    val port: Int,
    val deviceType: DeviceType
) {
    enum class DeviceType {
        /** Another box running this app. */
        TVBOX,

        /** A receiver that answers the cast protocol under another type. */
        OTHER
    }
}

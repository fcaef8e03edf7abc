package com.draradex.kotlin.core.server.cast

import android.content.Context
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.server.cast.discovery.DeviceDiscovery
import com.draradex.kotlin.core.server.cast.model.CastData
import com.draradex.kotlin.core.server.cast.model.CastDevice
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Casting out: finds receivers on the LAN (DeviceDiscovery) and sends them commands over
 * CastBridge's HTTP protocol. Every callback runs on the main thread with true when the receiver
 * took the command.
 */
class CastManager private constructor(context: Context) {
    private val discovery = DeviceDiscovery(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    fun startDeviceDiscovery(listener: DeviceDiscovery.DeviceDiscoveryListener) {
        discovery.startDiscovery(listener)
    }

    fun stopDeviceDiscovery() {
        discovery.stopDiscovery()
    }

    /**
     * Sends the video to play. When danmaku is on, its content travels with the cast: an address
     * (often this box's own local server, which the receiver cannot reach) is read here first.
     */
    fun castToDevice(device: CastDevice, data: CastData, callback: (Boolean) -> Unit) {
        send(callback) {
            val payload = data.copy(danmakuData = data.danmakuData ?: danmakuContent(data))
            post(device, CastBridge.PATH_PLAY, payload.toJson().toString())
        }
    }

    fun pause(device: CastDevice, callback: (Boolean) -> Unit) {
        send(callback) { post(device, CastBridge.PATH_PAUSE, "") }
    }

    fun resume(device: CastDevice, callback: (Boolean) -> Unit) {
        send(callback) { post(device, CastBridge.PATH_RESUME, "") }
    }

    fun stop(device: CastDevice, callback: (Boolean) -> Unit) {
        send(callback) { post(device, CastBridge.PATH_STOP, "") }
    }

    fun seek(device: CastDevice, position: Long, callback: (Boolean) -> Unit) {
        send(callback) { post(device, "${CastBridge.PATH_SEEK}?position=$position", "") }
    }

    private fun send(callback: (Boolean) -> Unit, block: () -> Boolean) {
        scope.launch {
            val success = try {
                block()
            } catch (e: Exception) {
                LOG.e("CastManager", "cast failed: ${e.message}")
                false
            }
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    private fun post(device: CastDevice, path: String, json: String): Boolean {
        val request = Request.Builder()
            .url("http://${device.hostAddress}:${device.port}$path")
            .post(json.toRequestBody(JSON_TYPE))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return false
            val body = response.body?.string() ?: return false
            return JSONObject(body).optBoolean("success", false)
        }
    }

    /**
     * Danmaku as text: the value itself when it already is XML, else what its http(s) address
     * serves; null when off, empty or unreadable (the cast then goes without danmaku).
     */
    private fun danmakuContent(data: CastData): String? {
        val source = data.danmuUrl?.trim()
        if (!data.danmuEnabled || source.isNullOrEmpty()) return null
        if (source.startsWith("<")) return source
        if (!source.startsWith("http://") && !source.startsWith("https://")) return null
        return try {
            client.newCall(Request.Builder().url(source).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string()?.takeIf { it.isNotBlank() } else null
            }
        } catch (e: Exception) {
            LOG.e("CastManager", "danmaku not read: ${e.message}")
            null
        }
    }

    companion object {
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

        @Volatile
        private var instance: CastManager? = null

        @JvmStatic
        fun getInstance(context: Context): CastManager {
            return instance ?: synchronized(this) {
                instance ?: CastManager(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}

/*
 * Pairs a string key with an optional byte payload, making equality, hashing and printing follow
 * the bytes' contents rather than the array reference.
 */
package com.draradex.kotlin.core.data.entity

import java.io.Serializable

/**
 * 缓存实体
 */
data class Cache(
    var key: String = "",
    var data: ByteArray? = null
) : Serializable {

    // Compares the byte array by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cache) return false
        return key == other.key && data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        // A null payload adds 0, so only the key shapes the hash.
        return key.hashCode() * 31 + (data?.contentHashCode() ?: 0)
    }

    override fun toString(): String {
        return "Cache(key=" + key + ", data=" + data.contentToString() + ")"
    }
}

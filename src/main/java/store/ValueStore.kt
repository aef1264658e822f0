/*
 * Backed by a concurrent map, so writers on different threads can put, and a later put for a key
 * replaces the earlier value.
 */
package store

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the latest value per key.
 */
class ValueStore {
    private val values = ConcurrentHashMap<String, Float>()

    fun put(key: String, value: Float) {
        values[key] = value
    }
}

// Replacement for Kolley's RequestPairs: the "key" - value pairs of a params or files block.
package com.ohmerhe.kolley.request

class RequestPairs {
    internal val map = LinkedHashMap<String, String>()

    operator fun String.minus(value: String) { map[this] = value }

    @JvmName("put")
    fun minus(key: String, value: String) { map[key] = value }
}

// Replacement for Kolley's RequestWrapper: url, params/files blocks and the callbacks of one request.
package com.ohmerhe.kolley.request

import com.android.volley.VolleyError

class RequestWrapper {
    @set:JvmName("assignUrl")
    var url: String = ""
    internal val pairs = RequestPairs()
    internal val filePairs = RequestPairs()
    internal var start: () -> Unit = {}
    internal var success: (ByteArray) -> Unit = {}
    internal var fail: (VolleyError) -> Unit = {}
    internal var end: () -> Unit = {} // not "finish": inside a request block that name would hide Activity.finish()

    fun setUrl(u: String) { url = u }

    val params: (RequestPairs.() -> Unit) -> Unit = { pairs.it() }

    /** Values are local file paths, sent as multipart file parts. */
    val files: (RequestPairs.() -> Unit) -> Unit = { filePairs.it() }

    fun onStart(f: () -> Unit) { start = f }
    fun onSuccess(f: (ByteArray) -> Unit) { success = f }
    fun onFail(f: (VolleyError) -> Unit) { fail = f }
    fun onFinish(f: () -> Unit) { end = f }
}

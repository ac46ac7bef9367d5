// Replacement for Kolley's Http (com.ohmerhe.kolley.request): the app's HTTP DSL, sent through Volley.
package com.ohmerhe.kolley.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Header
import com.android.volley.Network
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.NoCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection

object Http {
    private lateinit var queue: RequestQueue

    /** Responses are never cached, so the queue has no disk cache. */
    fun init(context: Context) {
        if (::queue.isInitialized) queue.stop()
        queue = RequestQueue(NoCache(), UrlNetwork).apply { start() }
    }

    val post: (RequestWrapper.() -> Unit) -> Unit = { send(Request.Method.POST, it) }
    val get: (RequestWrapper.() -> Unit) -> Unit = { send(Request.Method.GET, it) }
    val upload: (RequestWrapper.() -> Unit) -> Unit = { send(Request.Method.POST, it) }

    private fun send(method: Int, block: RequestWrapper.() -> Unit) {
        val w = RequestWrapper().apply(block)
        if (Looper.myLooper() == Looper.getMainLooper()) w.start() else Handler(Looper.getMainLooper()).post { w.start() }
        queue.add(BytesRequest(method, w))
    }
}

/** Volley's Network over HttpURLConnection (Volley's own HurlStack derives from its Apache-based stack, which the JVM cannot load without Apache HTTP). */
internal object UrlNetwork : Network {
    override fun performRequest(request: Request<*>): NetworkResponse {
        val started = SystemClock.elapsedRealtime()
        try {
            val c = URL(request.url).openConnection() as HttpURLConnection
            c.connectTimeout = request.timeoutMs
            c.readTimeout = request.timeoutMs
            if (request.method == Request.Method.POST) {
                c.doOutput = true
                // Only Content-Type is set, and only for POST; the request's getHeaders() are
                // never sent, unlike Volley's HurlStack, which copies them onto the connection.
                c.setRequestProperty("Content-Type", request.bodyContentType)
                c.outputStream.use { it.write(request.body ?: ByteArray(0)) }
            }
            val code = c.responseCode
            val data = (if (code >= 400) c.errorStream else c.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
            val headers = c.headerFields.filterKeys { it != null }.map { Header(it.key, it.value.joinToString(",")) }
            val response = NetworkResponse(code, data, false, SystemClock.elapsedRealtime() - started, headers)
            // Every status outside 200..299, 3xx and 4xx included, becomes ServerError here;
            // Volley's BasicNetwork reports 401 and 403 as AuthFailureError.
            if (code !in 200..299) throw ServerError(response)
            return response
        } catch (e: SocketTimeoutException) {
            // The request's retry policy is never consulted here: Volley's BasicNetwork retries
            // timeouts through it, while this network throws at once.
            throw TimeoutError()
        } catch (e: IOException) {
            throw NoConnectionError(e)
        }
    }
}

/** The body is form-encoded, or multipart/form-data when files are given; Volley delivers on the main thread. */
internal class BytesRequest(method: Int, private val w: RequestWrapper) :
    Request<ByteArray>(method, w.url, Response.ErrorListener { w.fail(it); w.end() }) {
    private val boundary = "----kuoyue" + System.nanoTime()

    init {
        setShouldCache(false)
        retryPolicy = DefaultRetryPolicy(20000, 0, 1f)
    }

    override fun getParams(): Map<String, String> = w.pairs.map

    override fun getBodyContentType(): String =
        if (w.filePairs.map.isEmpty()) super.getBodyContentType() else "multipart/form-data; boundary=$boundary"

    override fun getBody(): ByteArray? {
        if (w.filePairs.map.isEmpty()) return super.getBody()
        val out = ByteArrayOutputStream()
        fun put(s: String) = out.write(s.toByteArray())
        for ((k, v) in w.pairs.map) put("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n")
        for ((k, path) in w.filePairs.map) {
            val f = File(path)
            val type = URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream"
            put("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"; filename=\"${f.name}\"\r\nContent-Type: $type\r\n\r\n")
            out.write(f.readBytes())
            put("\r\n")
        }
        put("--$boundary--\r\n")
        return out.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> =
        Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: ByteArray) {
        w.success(response)
        w.end()
    }
}

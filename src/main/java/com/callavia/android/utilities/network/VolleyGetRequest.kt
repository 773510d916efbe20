/*
 * Turns a Volley GET into a coroutine step. A caller builds it through the companion's invoke,
 * which captures the reified type. Volley parses the body on its worker thread in
 * parseNetworkResponse and passes the value through deliverResponse to onSuccess. A failure
 * instead resumes the continuation with an exception.
 */
package com.callavia.android.utilities.network

import android.net.Uri
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * A GET request for [uri] that hands [onSuccess] the body: the text itself when [type] is String,
 * else the JSON read into [type] with Gson. Any Volley error resumes [continuation] with it.
 */
class VolleyGetRequest<T>(
    uri: Uri,
    private val type: Type,
    continuation: Continuation<T>,
    private val onSuccess: Response.Listener<T>
) : Request<T>(Request.Method.GET, uri.toString(), Response.ErrorListener { continuation.resumeWithException(it) }) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        // Decodes the bytes in the charset named by the Content-Type header, and falls back to
        // UTF-8 when none is given.
        val text = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        return try {
            @Suppress("UNCHECKED_CAST")
            val result = if (type == String::class.java) text as T else Gson().fromJson<T>(text, type)
            Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JsonParseException) {
            // Only Gson parse failures become a ParseError. The error listener then resumes the
            // continuation with it, as the weather test's non-list body shows.
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: T) {
        onSuccess.onResponse(response)
    }

    companion object {
        /** Keeps the call sites' T at run time, so that the body is read into it. */
        inline operator fun <reified T> invoke(uri: Uri, continuation: Continuation<T>, onSuccess: Response.Listener<T>) =
            VolleyGetRequest(uri, object : TypeToken<T>() {}.type, continuation, onSuccess)
    }
}

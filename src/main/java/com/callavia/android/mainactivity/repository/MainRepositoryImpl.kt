/*
 * Wraps callback-based Volley GET requests in suspend functions so callers can await an app
 * profile, the main and section configs, recent video markers, a live-video schedule and section
 * feeds. Every method follows the same steps: build a Uri, create a success listener that resumes
 * the suspended coroutine with the response, and add a VolleyGetRequest carrying the Uri, the
 * continuation and that listener to the injected RequestQueue. The only resumption written here is
 * on success. How the body becomes a String or a model list, and how errors reach the caller, is
 * left to VolleyGetRequest.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.callavia.android.config.model.LiveSchedule
import com.callavia.android.feed.model.Marker
import com.callavia.android.utilities.network.VolleyGetRequest
import com.android.volley.RequestQueue
import com.android.volley.Response
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MainRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) : MainRepository {

    /**
     * Root of the webservice API. Only the profile and marker calls build on it; the config,
     * schedule and feed URLs are built without it.
     */
    private val baseUrl = "https://news-site.example/tncms/webservice/v1"

    override suspend fun getProfile(versionSelected: Int): String {
        // suspendCoroutine ignores cancellation, so a cancelled caller leaves the request on the
        // queue. The continuation may be resumed only once, because a second resume throws.
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<String> { response -> continuation.resume(response) }

            val builder = Uri.parse("$baseUrl/app/profile").buildUpon()
            builder.appendQueryParameter("id", "YOUR_APP_PROFILE_ID")

            // A version of 0 leaves the parameter off, so the latest profile is not pinned. For
            // example, 3 yields .../app/profile?id=...&version=3.
            if (versionSelected != 0) {
                builder.appendQueryParameter("version", versionSelected.toString())
            }

            val uri = builder.build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getMainConfig(suffix: String): String {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<String> { response -> continuation.resume(response) }

            // The suffix may already be a full URL; otherwise it is a path on the site host
            val urlString = if(suffix.contains("http")){
                "$suffix/index.json"
            }
            else{
                "https://news-site.example/$suffix/index.json"
            }
            val uri = Uri.parse(urlString).buildUpon().build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getSectionsConfig(suffix: String): String{
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<String> { response -> continuation.resume(response) }

            val urlString = if(suffix.contains("http")){
                "$suffix/sections/index.json"
            }
            else{
                "https://news-site.example/$suffix/sections/index.json"
            }
            val uri = Uri.parse(urlString).buildUpon().build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }
    override suspend fun getRecentMarkers(authToken: String): List<Marker> {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<List<Marker>> { response -> continuation.resume(response) }

            val builder = Uri.parse("$baseUrl/video/get_recent_markers").buildUpon()
            // appendQueryParameter percent-encodes the token, so characters such as + or & stay
            // inside the value.
            builder.appendQueryParameter("authtoken", authToken)

            val uri = builder.build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getLiveVideoSchedule(url: String): List<LiveSchedule> {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<List<LiveSchedule>> { response -> continuation.resume(response) }

            // The caller supplies the complete URL. It is used as given, with no query parameters
            // added.
            val uri = Uri.parse(url).buildUpon().build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getSectionFeed(url: String): String {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<String> { response -> continuation.resume(response) }

            val uri = Uri.parse(url).buildUpon().build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }


}

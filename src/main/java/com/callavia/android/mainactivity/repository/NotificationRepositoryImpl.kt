/*
 * Talks to the app notification webservice to register and refresh a Firebase messaging token and
 * to list, subscribe to and unsubscribe from topics. Every call is a GET to one endpoint: the
 * action query parameter picks the operation, and a fixed profile id is appended last. Uri.Builder
 * percent-encodes each value. Each method suspends until the success listener resumes it with the
 * result, a Boolean for the write actions and a topic list for the query. No token is stored
 * between calls, so callers must keep the current one themselves and pass the old one to
 * updateFirebaseToken.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.callavia.android.config.model.NotificationTopic
import com.callavia.android.utilities.network.VolleyGetRequest
import com.android.volley.RequestQueue
import com.android.volley.Response
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NotificationRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) :NotificationRepository {

    /**
     * Single endpoint shared by all five actions. Only the query parameters tell them apart.
     */
    private val baseUrl = "https://news-site.example/tncms/webservice/v1/app/notification"

    override suspend fun registerFirebaseToken(token: String): Boolean {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<Boolean> { response -> continuation.resume(response) }

            // Registers a token. For example, token abc gives
            // .../app/notification?action=register&token=abc&profile=...
            val uri = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("action", "register")
                .appendQueryParameter("token", token)
                .appendQueryParameter("profile", "YOUR_APP_PROFILE_ID")
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun updateFirebaseToken(oldToken: String, newToken: String): Boolean {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<Boolean> { response -> continuation.resume(response) }

            // Both tokens are sent as given. Neither is checked or compared here, so equal old and
            // new values still produce a request.
            val uri = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("action", "token_refresh")
                .appendQueryParameter("old_token", oldToken)
                .appendQueryParameter("new_token", newToken)
                .appendQueryParameter("profile", "YOUR_APP_PROFILE_ID")
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getSubscribedTopics(token: String): List<NotificationTopic> {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<List<NotificationTopic>> { response -> continuation.resume(response) }

            // The timestamp is the device clock in milliseconds, so requests made at different
            // moments have different URLs even for the same token.
            val uri = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("action", "topics")
                .appendQueryParameter("token", token)
                .appendQueryParameter("timestamp", System.currentTimeMillis().toString())
                .appendQueryParameter("profile", "YOUR_APP_PROFILE_ID")
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun subscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<Boolean> { response -> continuation.resume(response) }

            // topicId is passed through unchecked. The subscribe and unsubscribe calls differ only
            // in the action value.
            val uri = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("action", "subscribe")
                .appendQueryParameter("token", token)
                .appendQueryParameter("topic", topicId)
                .appendQueryParameter("profile", "YOUR_APP_PROFILE_ID")
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun unsubscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<Boolean> { response -> continuation.resume(response) }

            val uri = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("action", "unsubscribe")
                .appendQueryParameter("token", token)
                .appendQueryParameter("topic", topicId)
                .appendQueryParameter("profile", "YOUR_APP_PROFILE_ID")
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }
}

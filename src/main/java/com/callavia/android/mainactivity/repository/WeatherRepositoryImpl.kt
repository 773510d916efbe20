/*
 * Fetches hourly and daily forecasts for a zip code from the site's weather forecast endpoint,
 * suspending until the Volley success listener resumes with the parsed list. Both methods build a
 * GET Uri on the same base with type and period parameters. They hand it, with the continuation,
 * to VolleyGetRequest on the shared RequestQueue.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import com.callavia.android.utilities.network.VolleyGetRequest
import com.android.volley.RequestQueue
import com.android.volley.Response
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WeatherRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue) :WeatherRepository {

    private val baseUrl = "https://news-site.example/tncms/webservice/v1"

    override suspend fun getHourlyWeather(zipcode: String): List<HourlyWeather> {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<List<HourlyWeather>> { response -> continuation.resume(response) }

            // Requests 48 periods of type hourly and names no vendor. For example, zip 12345 gives
            // .../weather/forecast?type=hourly&period=48&zipcode=12345.
            val uri = Uri.parse("$baseUrl/weather/forecast").buildUpon()
                .appendQueryParameter("type", "hourly")
                .appendQueryParameter("period", "48")
                .appendQueryParameter("zipcode", zipcode)
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }

    override suspend fun getDailyWeather(zipcode: String): List<DailyWeather> {
        return suspendCoroutine { continuation ->
            val onSuccess = Response.Listener<List<DailyWeather>> { response -> continuation.resume(response) }

            // Unlike the hourly call, this pins the vendor to noaa and asks for 7 daily periods.
            // The zip code is not checked, so an empty string still goes out as zipcode=.
            val uri = Uri.parse("$baseUrl/weather/forecast").buildUpon()
                .appendQueryParameter("vendor", "noaa")
                .appendQueryParameter("type", "daily")
                .appendQueryParameter("period", "7")
                .appendQueryParameter("zipcode", zipcode)
                .build()

            requestQueue.add(VolleyGetRequest(uri, continuation, onSuccess))
        }
    }
}

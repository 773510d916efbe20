/*
 * Suspending calls that fetch app content: profile, configuration and feeds come back as raw text
 * for the caller to parse, while markers and live schedules come back as typed lists.
 */
package com.callavia.android.mainactivity.repository

import com.callavia.android.config.model.LiveSchedule
import com.callavia.android.feed.model.Marker

interface MainRepository {

    suspend fun getProfile(versionSelected: Int): String

    suspend fun getMainConfig(suffix: String): String

    suspend fun getSectionsConfig(suffix: String): String

    suspend fun getRecentMarkers(authToken: String): List<Marker>

    suspend fun getLiveVideoSchedule(url: String): List<LiveSchedule>

    suspend fun getSectionFeed(url: String): String
}

/*
 * Checks MainRepositoryImpl against LocalSite. Each test sets the reply body, makes a call, and
 * compares the returned value and the recorded path and query. The repository is built on the
 * site's queue, so its requests reach the local server. Each test gets a fresh site, which
 * tearDown closes.
 */
package com.callavia.android.mainactivity.repository

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainRepositoryImplTest {
    private val site = LocalSite()
    private val repository = MainRepositoryImpl(site.queue)

    @After
    fun tearDown() = site.close()

    @Test
    fun getProfileSendsTheVersionOnlyWhenOneIsSelected() = runBlocking {
        site.body = "profile"
        assertEquals("profile", repository.getProfile(3))
        assertEquals("/tncms/webservice/v1/app/profile?id=YOUR_APP_PROFILE_ID&version=3", site.lastRequest)
        repository.getProfile(0)
        // A version of 0 counts as none selected, so the version parameter is dropped.
        assertEquals("/tncms/webservice/v1/app/profile?id=YOUR_APP_PROFILE_ID", site.lastRequest)
    }

    @Test
    fun getMainConfigTakesASuffixWithHttpAsTheBaseUrl() = runBlocking {
        site.body = """{"main":1}"""
        // A suffix that starts with http serves as the whole base URL, so index.json is appended
        // to it.
        assertEquals("""{"main":1}""", repository.getMainConfig("${site.address}/own"))
        assertEquals("/own/index.json", site.lastRequest)
        // A bare suffix is placed under a default host, which LocalSite's rewrite also sends here.
        repository.getMainConfig("paper")
        assertEquals("/paper/index.json", site.lastRequest)
    }

    @Test
    fun getSectionsConfigTakesASuffixWithHttpAsTheBaseUrl() = runBlocking {
        site.body = """{"sections":[]}"""
        assertEquals("""{"sections":[]}""", repository.getSectionsConfig("${site.address}/own"))
        assertEquals("/own/sections/index.json", site.lastRequest)
        repository.getSectionsConfig("paper")
        assertEquals("/paper/sections/index.json", site.lastRequest)
    }

    @Test
    fun getRecentMarkersSendsTheTokenEncodedAndReadsTheList() = runBlocking {
        site.body = "[{},{},{}]"
        assertEquals(3, repository.getRecentMarkers("a+b/c").size)
        // The plus and slash in the token arrive percent-encoded, so the token survives as one
        // query value.
        assertEquals("/tncms/webservice/v1/video/get_recent_markers?authtoken=a%2Bb%2Fc", site.lastRequest)
    }

    @Test
    fun getLiveVideoScheduleReadsTheListAtTheUrl() = runBlocking {
        site.body = "[{},{}]"
        assertEquals(2, repository.getLiveVideoSchedule("${site.address}/live.json").size)
        assertEquals("/live.json", site.lastRequest)
    }

    @Test
    fun getSectionFeedReturnsTheBodyAtTheUrl() = runBlocking {
        site.body = "<rss>news</rss>"
        assertEquals("<rss>news</rss>", repository.getSectionFeed("https://news-site.example/feed?s=local"))
        assertEquals("/feed?s=local", site.lastRequest)
    }
}

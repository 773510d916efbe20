/*
 * Checks that each NotificationRepositoryImpl call hits the single notification endpoint with the
 * right action and parameters in order. It also checks that a body of true or false becomes the
 * returned Boolean. Every request ends with the profile parameter.
 */
package com.callavia.android.mainactivity.repository

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryImplTest {
    private val site = LocalSite()
    private val repository = NotificationRepositoryImpl(site.queue)
    /**
     * All notification actions share this path and differ only in the action parameter and its
     * arguments.
     */
    private val endpoint = "/tncms/webservice/v1/app/notification"

    @After
    fun tearDown() = site.close()

    @Test
    fun registerFirebaseTokenReturnsTheServersAnswer() = runBlocking {
        site.body = "true"
        assertTrue(repository.registerFirebaseToken("tok"))
        assertEquals("$endpoint?action=register&token=tok&profile=YOUR_APP_PROFILE_ID", site.lastRequest)
    }

    @Test
    fun updateFirebaseTokenSendsTheOldTokenBeforeTheNew() = runBlocking {
        site.body = "false"
        // A body of false yields false, which shows the result is read from the server rather than
        // assumed.
        assertFalse(repository.updateFirebaseToken("old", "new"))
        assertEquals(
            "$endpoint?action=token_refresh&old_token=old&new_token=new&profile=YOUR_APP_PROFILE_ID",
            site.lastRequest
        )
    }

    @Test
    fun getSubscribedTopicsSendsATimestampAndReadsTheList() = runBlocking {
        site.body = "[{},{}]"
        assertEquals(2, repository.getSubscribedTopics("tok").size)
        assertTrue(
            site.lastRequest,
            Regex("$endpoint\\?action=topics&token=tok&timestamp=\\d+&profile=YOUR_APP_PROFILE_ID").matches(site.lastRequest)
        )
    }

    @Test
    fun subscribeSendsTheTopicAndProfile() = runBlocking {
        site.body = "true"
        assertTrue(repository.subscribe("tok", "sports"))
        assertEquals("$endpoint?action=subscribe&token=tok&topic=sports&profile=YOUR_APP_PROFILE_ID", site.lastRequest)
    }

    @Test
    fun unsubscribeSendsTheTopicAndProfile() = runBlocking {
        site.body = "false"
        assertFalse(repository.unsubscribe("tok", "sports"))
        assertEquals("$endpoint?action=unsubscribe&token=tok&topic=sports&profile=YOUR_APP_PROFILE_ID", site.lastRequest)
    }
}

/*
 * Checks the forecast URLs that WeatherRepositoryImpl builds. It also checks that failures reach
 * the caller as Volley's own errors, thrown from the suspended call.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.ParseError
import com.android.volley.ServerError
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherRepositoryImplTest {
    private val site = LocalSite()
    private val repository = WeatherRepositoryImpl(site.queue)

    @After
    fun tearDown() = site.close()

    @Test
    fun getHourlyWeatherAsksForFortyEightHoursWithNoVendor() = runBlocking {
        site.body = "[{},{},{}]"
        assertEquals(3, repository.getHourlyWeather("35801").size)
        // The hourly query carries no vendor parameter and starts with type.
        assertEquals("/tncms/webservice/v1/weather/forecast?type=hourly&period=48&zipcode=35801", site.lastRequest)
    }

    @Test
    fun getDailyWeatherAsksNoaaForSevenDays() = runBlocking {
        site.body = "[{},{}]"
        assertEquals(2, repository.getDailyWeather("35801").size)
        assertEquals(
            "/tncms/webservice/v1/weather/forecast?vendor=noaa&type=daily&period=7&zipcode=35801",
            site.lastRequest
        )
    }

    @Test
    fun aServerErrorOrABodyThatIsNotTheExpectedJsonEndsTheCallWithVolleysError() {
        site.status = 500
        // A 500 status becomes ServerError, which resumes the continuation and is thrown out of
        // runBlocking.
        assertThrows(ServerError::class.java) { runBlocking { repository.getDailyWeather("35801") } }
        site.status = 200
        site.body = """{"not":"a list"}"""
        // An object where a list is expected fails Gson's read and gives ParseError rather than an
        // empty list.
        assertThrows(ParseError::class.java) { runBlocking { repository.getHourlyWeather("35801") } }
    }
}

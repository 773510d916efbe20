/*
 * Has no fields, so each entry of an hourly forecast list is empty.
 */
package com.callavia.android.mainactivity.model

class HourlyWeather

/*
 * Has no fields, so an entry in a live schedule list carries no data.
 */
package com.callavia.android.config.model

class LiveSchedule

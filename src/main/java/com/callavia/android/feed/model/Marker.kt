/*
 * Has no fields, so the tests can only count a list of recent markers.
 */
package com.callavia.android.feed.model

class Marker

/*
 * Has no fields, so a subscribed-topic list can only be counted, as the tests do.
 */
package com.callavia.android.config.model

class NotificationTopic

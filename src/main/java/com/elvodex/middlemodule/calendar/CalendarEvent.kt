package com.elvodex.middlemodule.calendar

/**
 * One event of the app's calendar account: title, description, location (the app writes the
 * reminder's wake-up URL there), start and end (epoch ms), minutes of advance reminder and an
 * optional recurrence rule. [id] is the provider's row id once the event is stored.
 */
class CalendarEvent(
    val title: String?,
    val description: String?,
    val eventLocation: String?,
    val start: Long,
    val end: Long,
    val advanceTime: Int,
    val rRule: String?
) {
    var id: Long = 0
}

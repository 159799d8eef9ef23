/*
 * Carries one nullable review-status flag for stats reporting, defaulting to false.
 */
package com.elvodex.middlemodule.sensorsdata.bean

class ReviewStatusBean(
        var review_status_hyqb: Boolean? = false
) : BaseStatsBean()

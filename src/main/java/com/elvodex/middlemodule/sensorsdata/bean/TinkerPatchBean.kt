/*
 * Carries one required non-null event name, compared by value as a data class.
 */
package com.elvodex.middlemodule.sensorsdata.bean

data class TinkerPatchBean(
    val Clickeventname_v33: String
) : BaseStatsBean()

/*
 * Holds two mutable, nullable strings, both empty by default, and extends BaseStatsBean.
 */
package com.elvodex.middlemodule.sensorsdata.bean

class H5EventBean(
    var event_name_galrirex: String? = "",
    var data_galrirex: String? = ""
) : BaseStatsBean()

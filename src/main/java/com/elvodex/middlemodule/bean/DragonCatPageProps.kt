package com.elvodex.middlemodule.bean

/**
 * What a page asks of the web screen's title bar: its title, title colour and background colour
 * ("#rrggbb"), and whether back walks the page history (goback) or leaves the screen.
 */
class DragonCatPageProps {
    var title: String? = null
    var titleColor: String? = null
    var titleBgColor: String? = null
    var goback: Boolean = true
}

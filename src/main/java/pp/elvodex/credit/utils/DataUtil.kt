/*
 * Provides helpers for ArrayList: an emptiness check and a shuffle that builds a new list by
 * drawing random elements out of the source.
 */
package pp.elvodex.credit.utils

import java.util.ArrayList
import java.util.Random
import kotlin.math.abs

object DataUtil {
    fun <V> isEmpty(sourceList: ArrayList<V>): Boolean {
        return sourceList.size == 0
    }

    /**
     * The source is emptied, since each element is removed as it is moved; an empty source is
     * returned as is.
     */
    fun <V> shuffle(sourceList: ArrayList<V>): ArrayList<V> {
        if (isEmpty(sourceList))
            return sourceList
        val newList = ArrayList<V>(sourceList.size)
        do {
            val removeAt: Int = Random().nextInt(sourceList.size)
            val remove = sourceList.removeAt(abs(removeAt))
            newList.add(remove)
        } while (sourceList.size > 0)
        return newList
    }

}

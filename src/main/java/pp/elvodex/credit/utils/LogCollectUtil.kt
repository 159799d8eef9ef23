/*
 * Keeps the last 64 url/data pairs in an LRU cache and returns them as "url newline data" strings,
 * least recently used first.
 */
package pp.elvodex.credit.utils

import androidx.collection.LruCache

object LogCollectUtil {
    private var cacheData = LruCache<String, String>(64)

    fun saveLog(url: String, data: String) {
        cacheData.put(url, data)

    }

    fun getCachedEntries(): ArrayList<String> {
        val entries = ArrayList<String>()
        for (entry in cacheData.snapshot()) {
            entries.add(entry.key + "\n" + entry.value)
        }
        return entries
    }


}

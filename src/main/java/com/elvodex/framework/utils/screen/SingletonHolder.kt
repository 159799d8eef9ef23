package com.elvodex.framework.utils.screen

/**
 * Holds a single instance that is lazily created from an argument on first access.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        // Once an instance exists, this read of the volatile field returns it without locking.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // Only the first arg is used; later args are ignored. Nulling creator afterwards
                // releases what it captured.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}

package com.elvodex.middlemodule.base

/**
 * Base of the repositories that sit between view models and request interfaces.
 */
open class BaseRepository

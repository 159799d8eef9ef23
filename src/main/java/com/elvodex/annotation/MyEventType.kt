/*
 * Declares a field annotation kept at runtime, so reflection can read its type string.
 */
package com.elvodex.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class MyEventType(val type: String)

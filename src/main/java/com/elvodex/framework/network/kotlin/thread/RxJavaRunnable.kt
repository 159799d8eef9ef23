package com.elvodex.framework.network.kotlin.thread

import io.reactivex.Scheduler

/**
 * RxJava2 实现
 */
abstract class RxJavaRunnable(val scheduler: Scheduler) : Runnable

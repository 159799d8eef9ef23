/*
 * Schedules Runnable work on RxJava2 IO and Android main-thread schedulers and reports failures.
 * execute runs one task on IO and then a callback on main. post chains an optional delay, a
 * pre-callback, the task and a post-callback, and each step moves to its chosen scheduler through
 * observeOn. interval ticks on main every given number of seconds. Only one interval runs at a
 * time, because its subscription lives in the single shared intervalDisposable, which interval
 * replaces and cancelInterval disposes.
 */
package com.elvodex.framework.network.kotlin.thread

import com.elvodex.framework.ThreadManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * RxJava2 实现
 */
object RxJavaThreadManager {

    /**
     * Thread selectors for post; any threadType other than TYPE_MAIN runs the task on the IO
     * scheduler.
     */
    const val TYPE_IO = 1
    const val TYPE_MAIN = 2

    /**
     * Holds the subscription of the current interval so that a new interval call or cancelInterval
     * can stop it.
     */
    private var intervalDisposable: Disposable? = null

    /**
     * 方法描述：在IO线程执行runnable程序，然后在主线程执行callback
     *
     * @param runnable 要执行的程序
     * @param callback 执行成功需要执行的程序
     */
    @JvmOverloads
    fun execute(runnable: Runnable, callback: Runnable? = null) {

        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            runnable.run()
            // No items are emitted; completion alone triggers callback, and a throw from runnable
            // goes to onError instead, so callback is skipped.
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ThreadManager.reportException(e)
                    }

                    override fun onComplete() {
                        callback?.run()
                    }
                })
    }

    /**
     * 方法描述：在子线程计时轮询，每个周期在主线程执行callback，手动调用cancelInterval终止轮询
     * @param period 循环周期（秒）
     * @param callback 要执行的程序
     */
    @JvmOverloads
    fun interval(period: Long, callback: Runnable? = null) {

        // Stops any earlier polling before starting a new one, so ticks from two schedules never
        // overlap.
        if (intervalDisposable != null) {
            intervalDisposable?.dispose()
            intervalDisposable = null
        }

        // An initial delay of 0 makes the first tick fire at once, then one every period seconds;
        // for example, period 5 ticks at 0, 5 and 10 seconds.
        Observable.interval(0, period, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    fun onTick(t: Long) {
                        callback?.run()
                    }

                    override fun onNext(o: Any) {
                        // Ticks arrive as Long counts; the count is converted but the callback
                        // does not use it.
                        onTick((o as Number).toLong());
                    }

                    override fun onSubscribe(d: Disposable) {
                        intervalDisposable = d
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    /**
     * 方法描述：完整的线程切换回调的runnable任务
     *
     * @param threadType (TYPE_IO/TYPE_MAIN 在子或主线程执行task)
     * @param preCallback 在回调线程执行
     * @param task           执行的程序
     * @param postCallback  在回调线程执行
     * @param callbackToMainThread 回调是否在主线程执行
     * @param delayMillis 延迟执行的毫秒数
     */
    @JvmOverloads
    fun post(threadType: Int, preCallback: Runnable? = null, task: Runnable?, postCallback: Runnable? = null, callbackToMainThread: Boolean = false, delayMillis: Long = 0) {

        // A null task returns before anything is scheduled, so neither callback runs.
        task ?: return

        // With callbackToMainThread false, both callbacks run on IO; for example, post(TYPE_MAIN,
        // pre, task, post, false, 500) runs pre on IO after 500 ms, task on main, then post on IO.
        val afterScheduler = if (callbackToMainThread) AndroidSchedulers.mainThread() else Schedulers.io()
        val taskScheduler = if (threadType == TYPE_MAIN) AndroidSchedulers.mainThread() else Schedulers.io()

        Observable.just("")
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(afterScheduler)
                .map {
                    // Emits Unit after running preCallback, or passes the empty string through
                    // when it is null; the next step ignores the value either way.
                    return@map preCallback?.run() ?: it
                }
                .observeOn(taskScheduler)
                .map {
                    task.run()
                }
                .observeOn(afterScheduler)
                .subscribe(object : Observer<Unit> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Unit) {
                    }

                    // A throw in preCallback or task lands here, so the later steps and
                    // postCallback do not run.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ThreadManager.reportException(e)
                    }

                    override fun onComplete() {
                        postCallback?.run()
                    }
                })
    }

    /**
     * 取消轮询
     */
    fun cancelInterval() {
        // Ends the current interval's ticks and does nothing if no interval was started.
        intervalDisposable?.dispose()
    }

    /**
     * 方法描述：预留接口，当前不执行任何操作
     *
     * @param runnables 可以同时执行的程序
     */
    fun executeAll(vararg runnables: RxJavaRunnable) {
    }
}

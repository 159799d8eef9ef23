/*
 * Provides one process-wide pair of workers: a cached thread pool for background tasks and a
 * Handler on the main Looper. getInstance creates the pair lazily with double-checked locking.
 * Each method ignores a null task. The delayed variant uses the main Handler only as a timer and
 * then hands the task to the pool, so delayed tasks never run on the main thread.
 */
package doraemonlibrary;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池执行器和Handler工具类
 * 单例模式，提供统一的线程管理和主线程Handler访问
 */
public class TaskExecutor {
    // 单例实例
    public static volatile TaskExecutor INSTANCE;
    
    // 线程池
    public final ExecutorService executor;
    
    // 主线程Handler
    public final Handler mainHandler;
    
    /**
     * 构造函数
     */
    public TaskExecutor() {
        // 创建缓存线程池
        executor = Executors.newCachedThreadPool();
        
        // 创建主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 获取单例实例
     * @return AppExecutors实例
     */
    public static TaskExecutor getInstance() {
        // The volatile INSTANCE plus the second check inside the lock make concurrent first calls
        // build exactly one instance.
        if (INSTANCE == null) {
            synchronized (TaskExecutor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskExecutor();
                }
            }
        }
        return INSTANCE;
    }
    
    /**
     * 获取主线程Handler
     * @return Handler实例
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
    
    /**
     * 在线程池中执行任务
     * @param task Runnable任务
     */
    public void execute(Runnable task) {
        if (task != null) {
            // submit captures any exception the task throws in a Future that is discarded here, so
            // failures are neither logged nor rethrown.
            executor.submit(task);
        }
    }
    
    /**
     * 在线程池中延迟执行任务
     * @param task Runnable任务
     * @param delayMillis 延迟时间（毫秒）
     */
    public void executeDelayed(final Runnable task, long delayMillis) {
        // A negative delay such as -500 is clamped to 0, so the task is queued on the main
        // Looper's next turn and then runs in the pool.
        if (task != null) {
            // 确保延迟时间不小于0
            long delay = delayMillis > 0 ? delayMillis : 0;
            
            // 使用Handler实现延迟执行
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟后在线程池中执行
                    executor.submit(task);
                }
            }, delay);
        }
    }
    
    /**
     * 在主线程中执行任务
     * @param task Runnable任务
     */
    public void postToMainThread(Runnable task) {
        if (task != null) {
            mainHandler.post(task);
        }
    }
}

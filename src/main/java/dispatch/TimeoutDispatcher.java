/*
 * Abstract base for a Main coroutine dispatcher that also implements Delay. It sends delay and
 * invokeOnTimeout to the interface's default implementations, so subclasses need only provide
 * dispatching, delayed resumption and getImmediate.
 */
package dispatch;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TimeoutDispatcher extends MainCoroutineDispatcher implements Delay {

   /**
    * Ignores the marker and chains to the no-argument constructor.
    */
   public TimeoutDispatcher(DefaultConstructorMarker marker) {
      this();
   }

   @Override
   @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
   @Nullable
   public Object delay(long time, @NotNull Continuation<? super Unit> continuation) {
      // Uses Delay's default behaviour, which suspends through this dispatcher's own
      // scheduleResumeAfterDelay.
      return Delay.DefaultImpls.delay(this, time, continuation);
   }

   @Override
   @NotNull
   public DisposableHandle invokeOnTimeout(long timeMillis, @NotNull Runnable block, @NotNull CoroutineContext context) {
      return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, block, context);
   }

   public TimeoutDispatcher() {}

   @NotNull
   public abstract TimeoutDispatcher getImmediate();

}

/*
 * Forwards coroutine exceptions to the platform's uncaught-exception pre-handler, but only on SDK
 * levels 26 and 27. At other levels handleException does nothing. The reflective lookup of
 * Thread.getUncaughtExceptionPreHandler runs at most once per instance and is cached in
 * _preHandler. Each exception then calls that method, and passes the exception on only if it
 * returns a Thread.UncaughtExceptionHandler.
 */
package dispatch;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   // Holds this until the lookup has run, then the found method or null
   @Nullable
   private volatile Object _preHandler = this;

   public AndroidExceptionHandler() {
      super(CoroutineExceptionHandler.Key);
   }

   @Override
   public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      int sdkInt = Build.VERSION.SDK_INT;
      // Covers 26 and 27 only; for example SDK 28 fails sdkInt < 28 and the exception goes nowhere
      // from here.
      if (26 <= sdkInt && sdkInt < 28) {
         Method method = getPreHandler();
         Thread.UncaughtExceptionHandler handler = null;
         Object result;
         try {
            if (method != null) {
               // A null argument array means the static method is called with no arguments.
               result = method.invoke(null, null);
            } else {
               result = null;
            }
         } catch (IllegalAccessException | InvocationTargetException e) {
            // A reflective failure is rethrown unchecked from inside exception handling, so it
            // replaces the original exception for the caller.
            throw new RuntimeException(e);
         }
         if (result instanceof Thread.UncaughtExceptionHandler) {
            handler = (Thread.UncaughtExceptionHandler) result;
         }
         if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), exception);
         }
      }
   }

   public final Method getPreHandler() {
      Object current = _preHandler;
      // _preHandler starts as this, which marks "not yet looked up"; null afterwards means "looked
      // up and absent", so a missing method is not searched for again.
      if (current != this) {
         return (Method) current;
      }
      Method method = null;
      try {
         Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
         // Keeps the method only if it is both public and static, since it is invoked with a null
         // receiver.
         if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
            method = declaredMethod;
         }
      } catch (Throwable e) {
         // not available on this platform
      }
      _preHandler = method;
      return method;
   }
}

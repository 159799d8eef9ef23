/*
 * Supplies the coroutine library's Main dispatcher, built on the Android main Looper.
 * createDispatcher fails with IllegalStateException when no main Looper exists. It uses a Handler
 * from HandlerDispatcherKt.asHandler(mainLooper, true), wrapped in HandlerContext.
 */
package dispatch;

import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.jetbrains.annotations.NotNull;

public final class MainLooperDispatcherFactory implements MainDispatcherFactory {
   @Override
   @NotNull
   public String hintOnError() {
      return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
   }

   @Override
   @NotNull
   public MainCoroutineDispatcher createDispatcher(@NotNull List<? extends MainDispatcherFactory> allFactories) {
      Looper mainLooper = Looper.getMainLooper();
      if (mainLooper == null) {
         throw new IllegalStateException("The main looper is not available");
      }
      return new HandlerContext(HandlerDispatcherKt.asHandler(mainLooper, true), null, 2, null);
   }

   @Override
   public int getLoadPriority() {
      // The coroutines library prefers the factory with the highest load priority when several are
      // found.
      return 1073741823;
   }
}

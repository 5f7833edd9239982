/*
 * Supplies threads named with a prefix plus a running number. The daemon flag only chooses the
 * prefix: "WM.task-" when true, "androidx.work-" otherwise. The flag is not applied to the thread
 * itself.
 */
package app.work;

import app.text.StringHelper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
   public final boolean daemon;
   public final AtomicInteger threadCount;

   public NamedThreadFactory(boolean daemon) {
      this.daemon = daemon;
      this.threadCount = new AtomicInteger(0);
   }

   @Override
   public final Thread newThread(Runnable r) {
      String name;
      AtomicInteger value;
      if (daemon) {
         name = "WM.task-";
      } else {
         name = "androidx.work-";
      }

      value = threadCount;
      // The counter starts at 1, so the first thread is named, for example, "WM.task-1". Because
      // the counter is atomic, concurrent calls never share a number.
      return new Thread(r, StringHelper.builderOf(name).append(value.incrementAndGet()).toString());
   }
}

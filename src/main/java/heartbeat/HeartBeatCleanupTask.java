/*
 * Runs on the controller's executor and stores a heartbeat stamped with the current time and the
 * user agent from the controller's provider.
 */
package heartbeat;

import java.util.concurrent.Callable;

public final class HeartBeatCleanupTask implements Callable {

  public final HeartBeatController controller;

  public HeartBeatCleanupTask(HeartBeatController controller) {
    this.controller = controller;
  }

  @Override
  public Object call() {
      HeartBeatController controller = this.controller;
      // Locks the controller so this write never overlaps the synchronized getHeartBeatInfo.
      synchronized (controller) {
          controller.storageProvider
              .get()
              .storeHeartBeat(
                  System.currentTimeMillis(),
                      controller.userAgentProvider.get().getUserAgent());
          return null;
      }
  }
}

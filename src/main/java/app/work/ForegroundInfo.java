/*
 * Value object pairing a notification with its id and foreground service type. Equality and
 * hashing cover all three fields.
 */
package app.work;

import android.app.Notification;

public final class ForegroundInfo {
   public final Notification notification;
   public final int notificationId;
   public final int foregroundServiceType;

   public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
      this.notificationId = notificationId;
      this.notification = notification;
      this.foregroundServiceType = foregroundServiceType;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && ForegroundInfo.class == o.getClass()) {
         ForegroundInfo other = (ForegroundInfo)o;
         if (notificationId != other.notificationId) {
            return false;
         } else if (foregroundServiceType != other.foregroundServiceType) {
            return false;
         } else {
            return notification.equals(other.notification);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int id = notificationId;
      // Example: id 2 and type 1 give (2*31+1)*31 = 1953 plus the notification's hash. A null
      // notification throws here.
      return notification.hashCode() + ((id * 31 + foregroundServiceType) * 31);
   }

   @Override
   public final String toString() {
      int id = notificationId;
      int type = foregroundServiceType;
      Notification current = notification;
      StringBuilder builder = new StringBuilder();
      // Produces text such as "ForegroundInfo{mNotificationId=2, mForegroundServiceType=1,
      // mNotification=...}".
      builder.append("ForegroundInfo{mNotificationId=");
      builder.append(id);
      builder.append(", mForegroundServiceType=");
      builder.append(type);
      builder.append(", mNotification=");
      builder.append(current);
      builder.append('}');
      return builder.toString();
   }
}

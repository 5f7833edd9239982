/*
 * Defines three result kinds as subclasses of Result: success, in progress, and failure carrying a
 * throwable. SUCCESS and IN_PROGRESS are shared single instances because those kinds hold no data.
 */
package app.work;

import android.annotation.SuppressLint;

public interface WorkResult {
   @SuppressLint({"SyntheticAccessor"})
   Result.Success SUCCESS = new Result.Success();
   @SuppressLint({"SyntheticAccessor"})
   Result.InProgress IN_PROGRESS = new Result.InProgress();

   /**
    * Has no members of its own; the subclasses differ only by type and toString.
    */
   abstract class Result {

      public static final class Failure extends Result {
         public final Throwable throwable;

         public Failure(Throwable throwable) {
            this.throwable = throwable;
         }

         @Override
         public final String toString() {
            Throwable cause = this.throwable;
            StringBuilder builder = new StringBuilder();
            builder.append("FAILURE (");
            // A null message gives "FAILURE (null)", and a null throwable throws
            // NullPointerException here.
            builder.append(cause.getMessage());
            builder.append(")");
            return builder.toString();
         }
      }

      public static final class InProgress extends Result {

         @Override
         public final String toString() {
            return "IN_PROGRESS";
         }
      }

      public static final class Success extends Result {

         @Override
         public final String toString() {
            return "SUCCESS";
         }
      }
   }
}

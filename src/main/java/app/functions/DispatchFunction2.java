/*
 * Acts as a two-argument function whose behaviour is fixed by the kind given at construction. Kind
 * 0 advances a running count for each ThreadContextElement passed as the second argument. Every
 * other kind checks that its first argument is a non-null String and returns Unit.
 */
package app.functions;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

import checks.Preconditions;

import kotlin.Unit;

public final class DispatchFunction2 implements Function2<Object, Object, Object> {
   public final int kind;

   public DispatchFunction2(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object count, Object action) {
      Object current;
      switch(kind) {
         case 0:
            // The cast throws ClassCastException for any second argument that is not a
            // CoroutineContext.Element.
            CoroutineContext.Element element = (CoroutineContext.Element)action;
            if (element instanceof ThreadContextElement) {
               Integer value = count instanceof Integer ? (Integer)count : null;
               // A non-Integer count starts at 1. Example: count 2 with a ThreadContextElement gives 3,
               // and count 0 returns the element itself. Other elements leave count unchanged.
               current = value != null ? value : 1;
               if ((int)current != 0) {
                  count = (int)current + 1;
               } else {
                  count = element;
               }
            }
            return count;

         // Any kind other than 0 lands here. The casts throw ClassCastException when count is not
         // a String or action is not an Integer.
         default:
            String key = (String)count;
            ((Integer)action).intValue();
            Preconditions.checkNotNull(key, "<unused var>");
      }

      return Unit.INSTANCE;
   }
}

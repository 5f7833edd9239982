package app.functions;

import functions.Callback2;

import models.UiModels;

import elements.CountedElement;

import checks.Preconditions;

import lang.Unit;

/**
 * Two-argument callback whose behaviour is chosen by kind. Kind 0 folds an element into a running
 * count.
 */
public final class DispatchFunction2 implements Callback2 {
   public final int kind;

   public DispatchFunction2(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object count, Object action) {
      Object current;
      switch(kind) {
         case 0:
            UiModels.Element element = (UiModels.Element)action;
            if (element instanceof CountedElement) {
               Integer value = count instanceof Integer ? (Integer)count : null;
               // A non-Integer count starts at 1. Example: count 2 with a CountedElement gives 3,
               // and count 0 returns the element itself. Other elements leave count unchanged.
               current = value != null ? value : 1;
               if ((int)current != 0) {
                  count = (int)current + 1;
               } else {
                  count = element;
               }
            }
            return count;

         default:
            String key = (String)count;
            ((Integer)action).intValue();
            Preconditions.checkNotNull(key, "<unused var>");
      }

      return Unit.INSTANCE;
   }
}

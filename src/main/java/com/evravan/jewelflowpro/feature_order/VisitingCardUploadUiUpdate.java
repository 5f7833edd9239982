/*
 * Runs on the UI thread after an acknowledged upload. It copies the returned image paths into the
 * activity, then continues the order flow with the task's params.
 */
package com.evravan.jewelflowpro.feature_order;

import com.evravan.jewelflowpro.common.models.ModelVisitingCardRes;

public final class VisitingCardUploadUiUpdate implements Runnable {
    public final VisitingCardUploadCallback callback;
    public final ModelVisitingCardRes res;

    public VisitingCardUploadUiUpdate(VisitingCardUploadCallback callback, ModelVisitingCardRes res) {
        this.callback = callback;
        this.res = res;
    }

    @Override
    public void run() {
        ModelVisitingCardRes modelVisitingCard = res;
        // An empty returned path leaves the matching activity path unchanged. For example, if only
        // card 1 comes back, backCardPath keeps its earlier value.
        if (!modelVisitingCard.getReturn_card_1().isEmpty()) {
            VisitingCardUploadTask task = callback.task;
            task.activity.frontCardPath = modelVisitingCard.getReturn_card_1();
        }
        if (!modelVisitingCard.getReturn_card_2().isEmpty()) {
            VisitingCardUploadTask task = callback.task;
            task.activity.backCardPath = modelVisitingCard.getReturn_card_2();
        }
        // fromSession "Yes" continues through addOrUpdateSession; any other value places the
        // order. Both receive the same params map the task was built with.
        if (callback.task.activity.fromSession.equals("Yes")) {
            callback.task.activity.addOrUpdateSession(callback.task.params);
        } else {
            callback.task.activity.placeOrder(callback.task.params);
        }
    }
}

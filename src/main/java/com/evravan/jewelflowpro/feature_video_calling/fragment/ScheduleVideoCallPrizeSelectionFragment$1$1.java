/*
 * Gives the price-range submit handler the List<JsonObject> type that it passes to Gson for
 * serialisation.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleVideoCallPrizeSelectionFragment$1$1 extends TypeToken<List<com.google.gson.JsonObject>> {
   public ScheduleVideoCallPrizeSelectionFragment$1$1() {
   }
}

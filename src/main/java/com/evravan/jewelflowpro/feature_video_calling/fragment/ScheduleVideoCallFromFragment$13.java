/*
 * Gson TypeToken subclass whose getType() returns the generic List<JsonObject> type.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleVideoCallFromFragment$13 extends TypeToken<List<com.google.gson.JsonObject>> {
   public ScheduleVideoCallFromFragment$13() {
   }
}

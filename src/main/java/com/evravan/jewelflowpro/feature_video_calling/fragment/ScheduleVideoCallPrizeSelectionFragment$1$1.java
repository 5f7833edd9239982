package com.evravan.jewelflowpro.feature_video_calling.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleVideoCallPrizeSelectionFragment$1$1 extends TypeToken<List<com.google.android.gms.common.internal.b_2>> {
   public ScheduleVideoCallPrizeSelectionFragment$1$1() {
   }
}

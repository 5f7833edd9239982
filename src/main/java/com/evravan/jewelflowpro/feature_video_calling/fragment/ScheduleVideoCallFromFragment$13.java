package com.evravan.jewelflowpro.feature_video_calling.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleVideoCallFromFragment$13 extends TypeToken<List<com.google.android.gms.common.internal.b_2>> {
   public ScheduleVideoCallFromFragment$13() {
   }
}

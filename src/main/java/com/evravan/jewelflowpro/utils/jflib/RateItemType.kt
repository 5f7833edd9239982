package com.evravan.jewelflowpro.utils.jflib

import com.google.gson.reflect.TypeToken
import com.evravan.jewelflowpro.common.models.RateItem

/**
 * Keeps the RateItem type available to Gson as a reusable token object.
 */
class RateItemType : TypeToken<RateItem>()

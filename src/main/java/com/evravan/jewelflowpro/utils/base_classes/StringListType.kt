/*
 * Gson type token subclass that keeps the generic type List<String> at runtime, so Gson can
 * deserialize JSON arrays of strings.
 */
package com.evravan.jewelflowpro.utils.base_classes

import com.google.gson.reflect.TypeToken

class StringListType : TypeToken<List<String>>()

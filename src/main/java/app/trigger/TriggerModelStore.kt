/*
 * Model store of triggers that creates each new entry with TriggerModel().
 */
package app.trigger

import com.onesignal.common.modeling.SimpleModelStore

class TriggerModelStore : SimpleModelStore<TriggerModel>({ TriggerModel() })

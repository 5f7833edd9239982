/*
 * Wraps a preference-backed SimpleModelStore named "identity" as a singleton store of one
 * IdentityModel, whose factory builds a default IdentityModel.
 */
package identity

import com.onesignal.common.modeling.SimpleModelStore
import com.onesignal.common.modeling.SingletonModelStore
import com.onesignal.core.internal.preferences.IPreferencesService
import com.onesignal.user.internal.identity.IdentityModel

class IdentityModelStore(
    prefs: IPreferencesService,
) : SingletonModelStore<IdentityModel>(SimpleModelStore( {
        IdentityModel()
    }, "identity", prefs))

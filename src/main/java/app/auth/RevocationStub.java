/*
 * Serves binder calls for the interface descriptor passed to the superclass. z throws a
 * SecurityException naming the calling UID whenever R3.j_2.a rejects that UID for the stored
 * context.
 */
package app.auth;

import android.content.Context;
import android.os.Binder;

import app.components.ComponentFactory;

public final class RevocationStub extends I3.o_2 {
    public final Context context;

    public RevocationStub(Context context) {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
        this.context = context;
    }

    public final void z() {
        if (!R3.j_2.a(this.context, Binder.getCallingUid())) {
            throw new SecurityException(ComponentFactory.wrapInt(Binder.getCallingUid(), "Calling UID ", " is not Google Play services."));
        }
    }
}

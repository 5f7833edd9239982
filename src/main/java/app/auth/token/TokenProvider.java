/*
 * Declares one call that returns a Play services Task for a token.
 */
package app.auth.token;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
    Task getToken();
}

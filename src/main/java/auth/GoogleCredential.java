/*
 * Holds both tokens of a google.com sign-in, the id token and the access token, with getProvider
 * returning the fixed id google.com.
 */
package auth;

/** Credential of the google.com sign-in provider. */
public class GoogleCredential extends AuthCredential {
    public final String idToken;
    public final String accessToken;

    public GoogleCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }
}

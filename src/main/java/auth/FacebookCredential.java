/*
 * Carries the access token of a facebook.com sign-in; getProvider always returns that fixed
 * provider id.
 */
package auth;

/** Credential of the facebook.com sign-in provider. */
public class FacebookCredential extends AuthCredential {
    public final String accessToken;

    public FacebookCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "facebook.com";
    }
}

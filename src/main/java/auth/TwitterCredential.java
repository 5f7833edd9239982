/*
 * Holds a twitter.com sign-in as an access token paired with its secret, both kept together and
 * reported under the twitter.com id.
 */
package auth;

/** Credential of the twitter.com sign-in provider. */
public class TwitterCredential extends AuthCredential {
    public final String accessToken;
    public final String secret;

    public TwitterCredential(String accessToken, String secret) {
        this.accessToken = accessToken;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "twitter.com";
    }
}

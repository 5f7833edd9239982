/*
 * Holds the access token of a github.com sign-in, which getProvider reports under the fixed
 * github.com id.
 */
package auth;

/** Credential of the github.com sign-in provider. */
public class GithubCredential extends AuthCredential {
    public final String accessToken;

    public GithubCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "github.com";
    }
}

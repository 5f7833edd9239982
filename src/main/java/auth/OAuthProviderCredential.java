package auth;

/**
 * Credential of a generic OAuth / OpenID Connect provider. When response is set (a sign-in
 * request already built for this credential) it is sent as is.
 */
public class OAuthProviderCredential extends AuthCredential {
    public final String providerId;
    public final String idToken;
    public final String accessToken;
    public final String secret;
    public final String pendingToken;
    public final String nonce;
    public final VerifyAssertionRequest response;

    public OAuthProviderCredential(String providerId, String idToken, String accessToken, String secret,
                                   String pendingToken, String nonce, VerifyAssertionRequest response) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.secret = secret;
        this.pendingToken = pendingToken;
        this.nonce = nonce;
        this.response = response;
    }

    @Override
    public String getProvider() {
        return providerId;
    }
}

/*
 * Holds the tokens of one provider sign-in and renders them as a URL-encoded form body. Fields are
 * set once in the constructor, and toPostBody walks them in a fixed order through append, which
 * drops null values and joins the rest with ampersands.
 */
package auth;

/**
 * The sign-in request sent to the identity toolkit for a provider credential (stand-in for
 * Firebase Auth's internal request class). Unused tokens are null.
 */
public final class VerifyAssertionRequest {
    public final String idToken;
    public final String accessToken;
    public final String providerId;
    public final String email;
    public final String tokenSecret;
    public final String serverAuthCode;
    public final String clientId;
    public final String pendingToken;
    public final String nonce;

    public VerifyAssertionRequest(String idToken, String accessToken, String providerId, String email,
                                  String tokenSecret, String serverAuthCode, String clientId,
                                  String pendingToken, String nonce) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.providerId = providerId;
        this.email = email;
        this.tokenSecret = tokenSecret;
        this.serverAuthCode = serverAuthCode;
        this.clientId = clientId;
        this.pendingToken = pendingToken;
        this.nonce = nonce;
    }

    /** Form body of the request: only the tokens that are set are included. */
    public String toPostBody() {
        StringBuilder sb = new StringBuilder();
        append(sb, "id_token", idToken);
        append(sb, "access_token", accessToken);
        append(sb, "providerId", providerId);
        // The email value goes out under the key identifier, not email.
        append(sb, "identifier", email);
        append(sb, "oauth_token_secret", tokenSecret);
        append(sb, "code", serverAuthCode);
        append(sb, "nonce", nonce);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        // The separator goes before every pair except the first, so a body with an id token a and
        // an access token b reads id_token=a&access_token=b, with no leading or trailing
        // ampersand.
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            // Values are percent-encoded as UTF-8, so a space becomes + and an & inside a token
            // becomes %26; keys are appended as they are.
            sb.append(key).append('=').append(java.net.URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

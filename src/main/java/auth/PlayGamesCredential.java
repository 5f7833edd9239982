/*
 * Holds the server auth code of a playgames.google.com sign-in; unlike the other provider
 * credentials it carries no access token.
 */
package auth;

/** Credential of the playgames.google.com sign-in provider. */
public class PlayGamesCredential extends AuthCredential {
    public final String serverAuthCode;

    public PlayGamesCredential(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public String getProvider() {
        return "playgames.google.com";
    }
}

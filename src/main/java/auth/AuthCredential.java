package auth;

/** A sign-in credential from an identity provider (stand-in for the Firebase Auth credential). */
public abstract class AuthCredential {
    /** The provider id this credential signs in with, e.g. "google.com". */
    public abstract String getProvider();
}

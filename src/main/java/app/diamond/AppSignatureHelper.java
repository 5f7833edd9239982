/*
 * Turns a package name and a salt into an 11-character Base64 string. The text that
 * StringHelper.concat builds from the name, a space and the salt is hashed with SHA-256, cut to 9
 * bytes, encoded and then trimmed. The static method needs no instance; the constructor only hands
 * its Context to ContextWrapper.
 */
package app.diamond;

import app.text.StringHelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class AppSignatureHelper extends ContextWrapper {
    public static String computeSignatureHash(String pkgName, String packageSalt) {
        String data = StringHelper.concat(pkgName, " ", packageSalt);
        // Stays null when the digest cannot be created, and that null is what the method returns.
        String mHash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes(StandardCharsets.UTF_8));
            // This keeps the first 9 digest bytes, which Base64 turns into 12 characters.
            // Trimming to 11 characters gives the final hash.
            mHash = Base64.encodeToString(Arrays.copyOfRange(digest.digest(), 0, 9), Base64.NO_PADDING | Base64.NO_WRAP);
            mHash = mHash.substring(0, 11);
            Log.e("AppSignature", "pkg: " + pkgName + " -- hash: " + mHash);

        } catch (NoSuchAlgorithmException e) {
            Log.e("AppSignature", "hash:NoSuchAlgorithm =>" + e.getLocalizedMessage());
            e.printStackTrace();


        }
        return mHash;
    }


    public AppSignatureHelper(Context context) {
        super(context);
    }
}

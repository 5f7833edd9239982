/*
 * Builds a key as prefix plus the value after checking that the value's text is non-empty and made
 * only of letters or digits, stepping by whole code points. Otherwise IllegalArgumentException is
 * thrown. For example, prefix "id" with 42 gives "id42", while "a-b" is rejected.
 */
package app.routing.keyed;

import app.style.SwitchCallback;

public final class KeyBuilder {
    public String prefix;

    public String buildKey(Object obj) {
        String string = obj.toString();
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException(SwitchCallback.concat("Invalid key: ", string));
        }
        int length = string.length();
        int i = 0;
        while (i < length) {
            int codePoint = string.codePointAt(i);
            if (!Character.isLetterOrDigit(codePoint)) {
                throw new IllegalArgumentException(SwitchCallback.concat("Invalid key: ", string));
            }
            i += Character.charCount(codePoint);
        }
        return this.prefix + obj;
    }
}

// Stand-in for Google Play licensing (LVL): nothing is cached, so there is nothing to hide.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    /**
     * Ignores its arguments; LVL derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}

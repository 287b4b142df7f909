// Stand-in for Google Play licensing (LVL): the type that hides the cached licence answer.
package com.google.android.vending.licensing;

public interface Obfuscator {
}

// Stand-in for Google Play licensing (LVL): the policy passes the server's answer on unchanged.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}

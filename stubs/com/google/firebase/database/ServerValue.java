// Stand-in for Firebase's Realtime Database ServerValue (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Replaced by the server's time in milliseconds when the write is applied. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}

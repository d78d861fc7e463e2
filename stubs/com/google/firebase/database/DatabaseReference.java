// Stand-in for Firebase's Realtime Database DatabaseReference (see FirebaseDatabase): a location in
// the tree, its writes and its push keys.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    /** In ASCII order, so that keys sort as the times and counters they encode. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastTime;
    private static int sameTimeCount;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /** A new child with a unique key: later keys sort after earlier ones. Nothing is written. */
    public DatabaseReference push() {
        long time;
        int count;
        synchronized (DatabaseReference.class) {
            time = System.currentTimeMillis();
            sameTimeCount = time == lastTime ? sameTimeCount + 1 : 0;
            lastTime = time;
            count = sameTimeCount;
        }
        StringBuilder key = new StringBuilder();
        for (int i = 7; i >= 0; i--) key.append(KEY_CHARS.charAt((int) (time >>> (6 * i)) & 63));
        for (int i = 3; i >= 0; i--) key.append(KEY_CHARS.charAt((count >>> (6 * i)) & 63));
        for (int i = 0; i < 8; i++) key.append(KEY_CHARS.charAt(RANDOM.nextInt(64)));
        return child(key.toString());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, value));
    }

    /** Each key is a path under this location; other children stay. */
    public Task<Void> updateChildren(Map<String, Object> values) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            writes.put(child(entry.getKey()).path, entry.getValue());
        }
        return database.write(writes);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}

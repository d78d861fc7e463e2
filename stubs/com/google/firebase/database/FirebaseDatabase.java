// Stand-in for Firebase's Realtime Database (not served by any registry here): an in-memory tree in
// this process, with the members the app calls. It also does the one job of the app's backend:
// users/<uid>/total_notes and total_words follow notes/users/<uid>/words.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /** The tree, null while empty. It is never changed in place: each write builds new maps along its path. */
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Everything already stays in memory for the life of the process. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        return at(root, path);
    }

    /** The value at the path under the node; null where nothing is stored. */
    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Sets each value at its path, as one write, from any thread. */
    Task<Void> write(Map<List<String>, Object> values) {
        synchronized (this) {
            for (Map.Entry<List<String>, Object> entry : values.entrySet()) {
                root = with(root, entry.getKey(), 0, normalize(entry.getValue()));
                updateTotals(entry.getKey());
            }
            for (Registration registration : new ArrayList<>(registrations)) registration.check();
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    /** The backend's part: counts and sums the words mirror of each user a write touched. */
    private void updateTotals(List<String> path) {
        if (path.size() < 3 || !path.get(0).equals("notes") || !path.get(1).equals("users")) return;
        if (path.size() > 3 && !path.get(3).equals("words")) return;
        String uid = path.get(2);
        Object words = read(Arrays.asList("notes", "users", uid, "words"));
        long sum = 0;
        int count = 0;
        if (words instanceof Map) {
            for (Object value : ((Map<?, ?>) words).values()) {
                count++;
                if (value instanceof Number) sum += ((Number) value).longValue();
            }
        }
        root = with(root, Arrays.asList("users", uid, "total_notes"), 0, (long) count);
        root = with(root, Arrays.asList("users", uid, "total_words"), 0, sum);
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>(asMap(node)) : new TreeMap<>();
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) copy.remove(path.get(depth));
        else copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return node == null ? Collections.emptyMap() : (Map<String, Object>) node;
    }

    /** Stores values as Firebase returns them: whole numbers as Long, the server time filled in. */
    private static Object normalize(Object value) {
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) node.put(entry.getKey().toString(), child);
            }
            return node.isEmpty() ? null : Collections.unmodifiableMap(node);
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE ? (Object) (long) number : number;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        return value;
    }

    synchronized void register(DatabaseReference ref, Object listener) {
        Registration registration = new Registration(ref, listener);
        registrations.add(registration);
        registration.check();
    }

    synchronized void unregister(Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    /** One listener at one path: it is told on the main thread whenever the value there changes. */
    private class Registration {
        final DatabaseReference ref;
        final Object listener;
        boolean active = true;
        boolean told;
        Object last;

        Registration(DatabaseReference ref, Object listener) {
            this.ref = ref;
            this.listener = listener;
        }

        void check() {
            Object now = read(ref.path);
            if (told && Objects.equals(now, last)) return;
            Object before = last;
            told = true;
            last = now;
            post(() -> {
                if (!active) return;
                if (listener instanceof ValueEventListener) {
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref, now));
                } else {
                    tellChildren((ChildEventListener) listener, asMap(before), asMap(now));
                }
            });
        }

        private void tellChildren(ChildEventListener listener, Map<String, Object> before, Map<String, Object> now) {
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    listener.onChildRemoved(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                DataSnapshot child = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                if (!before.containsKey(entry.getKey())) listener.onChildAdded(child, previous);
                else if (!before.get(entry.getKey()).equals(entry.getValue())) listener.onChildChanged(child, previous);
                previous = entry.getKey();
            }
        }
    }
}

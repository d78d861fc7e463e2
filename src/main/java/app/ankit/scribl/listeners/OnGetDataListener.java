/*
 * Callback contract for one data read: a start signal, then either snapshot success or database
 * error.
 */
package app.ankit.scribl.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public interface OnGetDataListener {
    void onStart();
    void onSuccess(DataSnapshot data);
    void onFailed(DatabaseError databaseError);
}

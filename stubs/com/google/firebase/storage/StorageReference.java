// Stand-in for Firebase Storage's StorageReference (not served here): the type alone, as the app
// only declares a field of it.
package com.google.firebase.storage;

public class StorageReference {
}

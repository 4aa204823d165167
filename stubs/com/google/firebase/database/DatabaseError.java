// Stand-in for Firebase Realtime Database's error (see FirebaseDatabase): a read its rules refuse.
package com.google.firebase.database;

public class DatabaseError {
}

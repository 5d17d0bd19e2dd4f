// Stand-in for Firebase Storage: the bucket is a folder on this machine, named by the system
// property firebase.storage.dir (default stubs/storage), served over loopback HTTP.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        return new File(System.getProperty("firebase.storage.dir", "stubs/storage"));
    }
}

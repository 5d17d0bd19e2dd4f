// Stand-in for Firebase Storage's StorageReference: a file in the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Fails when the folder holds no such file. */
    public Task<Uri> getDownloadUrl() {
        if (!new File(FirebaseStorage.folder(), path).isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        try {
            // Gives a loopback HTTP address rather than one on the storage service.
            return Tasks.forResult(Uri.parse(StorageServer.baseUrl() + Uri.encode(path, "/")));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}

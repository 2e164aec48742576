// Small working replacement of Firestore: documents are JSON files of fields, one per collection
// and document, at <folder>/<collection>/<document>.json under the folder that the system property
// "firestore.dir" names. A snapshot listener hears the document once, on the main looper, unless it
// is removed before then.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {
    public static final String DIR_PROPERTY = "firestore.dir";
    private static FirebaseFirestore instance;

    public static FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public static class CollectionReference {
        private final String path;

        CollectionReference(String path) {
            this.path = path;
        }

        public DocumentReference document(String id) {
            if (id == null || id.isEmpty()) throw new IllegalArgumentException("Invalid document path");
            return new DocumentReference(path + "/" + id);
        }
    }

    public static class DocumentReference {
        private final String path;

        DocumentReference(String path) {
            this.path = path;
        }

        public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable delivery = () -> {
                String dir = System.getProperty(DIR_PROPERTY);
                if (dir == null) {
                    listener.onEvent(null, new FirebaseFirestoreException("No database set: -D" + DIR_PROPERTY));
                    return;
                }
                File file = new File(dir, path + ".json");
                try {
                    listener.onEvent(new DocumentSnapshot(file.exists()
                            ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null), null);
                } catch (Exception e) {
                    listener.onEvent(null, new FirebaseFirestoreException(e.getMessage()));
                }
            };
            handler.post(delivery);
            return () -> handler.removeCallbacks(delivery);
        }
    }
}

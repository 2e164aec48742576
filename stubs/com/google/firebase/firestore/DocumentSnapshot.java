// Stand-in for Firestore's DocumentSnapshot: the fields of one document, or none for a document
// that does not exist (then getString gives null, as in Firestore).
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getString(String field) {
        return fields == null || !fields.has(field) ? null : fields.optString(field);
    }
}

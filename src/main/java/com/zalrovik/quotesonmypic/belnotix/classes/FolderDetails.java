/*
 * Plain holder for one folder: an int id, a name and the list of image details in it. Setters
 * store the list reference as given, so the caller's list and this object share it.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

public class FolderDetails {
    int id;
    String name;
    ArrayList<FolderImageDetails> alFolderImageDetails;

    public ArrayList<FolderImageDetails> getAlFolderImageDetails() {
        return alFolderImageDetails;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAlFolderImageDetails(ArrayList<FolderImageDetails> alFolderImageDetails) {
        this.alFolderImageDetails = alFolderImageDetails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}

/*
 * Immutable pair of a display name and an int image ID, both fixed by the constructor.
 */
package com.android.apidemoi.model;

public class DCListItem {

    private String name;
    private int imageID;

    public DCListItem(String name, int imageId ) {
        this.name = name;
        this.imageID = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageID() {
        return imageID;
    }
}

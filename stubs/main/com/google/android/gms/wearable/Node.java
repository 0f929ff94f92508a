// Stand-in for Play Services' Node: one connected client of the stand-in data layer.
package com.google.android.gms.wearable;

public final class Node {

    private final String id;
    private final String displayName;

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}

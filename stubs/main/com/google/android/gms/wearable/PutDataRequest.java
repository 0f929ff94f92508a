// Stand-in for Play Services' PutDataRequest: a path and the bytes to store under it.
package com.google.android.gms.wearable;

public final class PutDataRequest {

    private final String path;
    private final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}

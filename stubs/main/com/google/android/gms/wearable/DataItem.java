// Stand-in for Play Services' DataItem: a path and the bytes of the DataMap put there.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {

    private final Uri uri;
    private final byte[] data;

    public DataItem(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }
}

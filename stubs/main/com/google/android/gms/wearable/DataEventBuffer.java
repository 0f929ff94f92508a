// Stand-in for Play Services' DataEventBuffer: the items that a put changed.
package com.google.android.gms.wearable;

import java.util.List;

public final class DataEventBuffer {

    /**
     * Unlike Play Services, the changed items cannot be read back.
     */
    private final List<DataItem> changed;

    public DataEventBuffer(List<DataItem> changed) {
        this.changed = changed;
    }
}

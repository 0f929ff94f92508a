// Stand-in for Play Services' DataItemBuffer: the data items read at one moment.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class DataItemBuffer implements Result {

    private final Status status;
    private final List<DataItem> items;

    public DataItemBuffer(Status status, List<DataItem> items) {
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public DataItem get(int index) {
        return items.get(index);
    }

    /** Frees the items read; the buffer is empty afterwards. */
    public void release() {
        items.clear();
    }
}

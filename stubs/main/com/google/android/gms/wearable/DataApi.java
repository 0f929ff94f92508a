// Stand-in for Play Services' DataApi: one in-process store of data items shared by every client,
// as a paired phone and watch would share theirs. A put stores the DataMap's bytes under its path
// and tells the DataListeners of every connected client, on the main thread.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {
        private final Status status;
        private final DataItem dataItem;

        DataItemResult(Status status, DataItem dataItem) {
            this.status = status;
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DataItem getDataItem() {
            return dataItem;
        }
    }

    private static final Status SUCCESS = new Status(0, "OK");
    private static final Status NOT_CONNECTED = new Status(4, "GoogleApiClient is not connected");

    private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new PendingResult<DataItemBuffer>(new DataItemBuffer(NOT_CONNECTED,
                    Collections.<DataItem>emptyList()));
        }
        synchronized (items) {
            return new PendingResult<DataItemBuffer>(new DataItemBuffer(SUCCESS,
                    new ArrayList<DataItem>(items.values())));
        }
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<DataItemResult>(new DataItemResult(NOT_CONNECTED, null));
        }
        Uri uri = new Uri.Builder().scheme("wear").authority(client.getNode().getId())
                .path(request.getPath()).build();
        final DataItem item = new DataItem(uri, request.getData());
        synchronized (items) {
            // Keyed by path alone, so a put from another node replaces this item; Play Services
            // keys items by the full URI with the node id, so both would be kept.
            items.put(request.getPath(), item);
        }
        for (GoogleApiClient peer : GoogleApiClient.connectedClients()) {
            for (final DataListener l : peer.dataListeners) {
                GoogleApiClient.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDataChanged(new DataEventBuffer(Collections.singletonList(item)));
                    }
                });
            }
        }
        return new PendingResult<DataItemResult>(new DataItemResult(SUCCESS, item));
    }

    /**
     * Returns nothing, whereas Play Services returns a PendingResult of Status.
     */
    public void addListener(GoogleApiClient client, DataListener listener) {
        client.dataListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        client.dataListeners.remove(listener);
    }
}

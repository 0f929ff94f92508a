// Stand-in for Play Services' NodeApi: listeners told when another client leaves the data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public final class NodeApi {

    public interface NodeListener {
        void onPeerDisconnected(Node peer);
    }

    public void addListener(GoogleApiClient client, NodeListener listener) {
        client.nodeListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
        client.nodeListeners.remove(listener);
    }
}

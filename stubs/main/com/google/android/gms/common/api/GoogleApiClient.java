// Stand-in for Play Services' GoogleApiClient. Every client in the process shares one data layer,
// as a paired phone and watch would; a client is a node of it, and disconnecting tells the other
// clients' NodeListeners that this peer is gone. Callbacks arrive on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the abstract Play Services class, this one is final and keeps its listener lists as
 * public fields, which DataApi and NodeApi add to directly.
 */
public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
            callbacks.add(cb);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    /** The connected clients, i.e. the nodes of the shared data layer. */
    private static final List<GoogleApiClient> CONNECTED = new CopyOnWriteArrayList<GoogleApiClient>();
    private static int nextNode = 1;

    private final Builder builder;
    private final Node node;
    public final List<DataApi.DataListener> dataListeners = new CopyOnWriteArrayList<DataApi.DataListener>();
    public final List<NodeApi.NodeListener> nodeListeners = new CopyOnWriteArrayList<NodeApi.NodeListener>();
    private volatile boolean connected;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
        synchronized (GoogleApiClient.class) {
            this.node = new Node("node" + nextNode++, builder.context.getPackageName());
        }
    }

    public static List<GoogleApiClient> connectedClients() {
        return CONNECTED;
    }

    /**
     * Never waits: it succeeds only if Wearable.API was added and gives API_UNAVAILABLE otherwise,
     * whereas Play Services waits for the service and connects with any available API.
     */
    public ConnectionResult blockingConnect() {
        ConnectionResult result = new ConnectionResult(builder.apis.contains(Wearable.API)
                ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE);
        if (result.isSuccess() && !connected) {
            connected = true;
            CONNECTED.add(this);
        }
        return result;
    }

    /**
     * Connects before returning, so isConnected() is already true; Play Services connects later
     * and only then calls onConnected.
     */
    public void connect() {
        final ConnectionResult result = blockingConnect();
        post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    for (ConnectionCallbacks cb : builder.callbacks) {
                        cb.onConnected(null);
                    }
                } else {
                    for (OnConnectionFailedListener l : builder.failedListeners) {
                        l.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        CONNECTED.remove(this);
        for (GoogleApiClient peer : CONNECTED) {
            for (final NodeApi.NodeListener l : peer.nodeListeners) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onPeerDisconnected(node);
                    }
                });
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public Node getNode() {
        return node;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

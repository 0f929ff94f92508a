// Stand-in for Play Services' Status: code 0 is success.
package com.google.android.gms.common.api;

public final class Status implements Result {

    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only 0 succeeds; Play Services also accepts negative codes.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getStatusMessage() {
        return message;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}

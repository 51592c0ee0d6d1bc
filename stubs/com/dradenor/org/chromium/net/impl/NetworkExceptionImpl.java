// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.impl.NetworkExceptionImpl): a
// network failure with Cronet's own error code.
package com.dradenor.org.chromium.net.impl;

import com.dradenor.org.chromium.net.NetworkException;

public class NetworkExceptionImpl extends NetworkException {
    private final int cronetInternalErrorCode;

    public NetworkExceptionImpl(String message, int cronetInternalErrorCode) {
        super(message, null);
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}

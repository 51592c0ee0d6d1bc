// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.NetworkException): a request
// that failed on the network.
package com.dradenor.org.chromium.net;

public abstract class NetworkException extends CronetException {

    protected NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}

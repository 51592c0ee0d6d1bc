// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.CronetException): a failed
// request. The API only: no Cronet engine runs in this build.
package com.dradenor.org.chromium.net;

import java.io.IOException;

public abstract class CronetException extends IOException {

    protected CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the maker's repackaged Gson (com.google.jtm.JsonSyntaxException): text that is no
// JSON of the asked type.
package com.google.jtm;

public class JsonSyntaxException extends RuntimeException {

    public JsonSyntaxException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

// Stand-in for the maker's repackaged Gson (com.google.jtm.Gson): hands each call on to real Gson.
package com.google.jtm;

import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson delegate;

    public Gson() {
        this(new com.google.gson.Gson());
    }

    public Gson(com.google.gson.Gson delegate) {
        this.delegate = delegate;
    }

    public String toJson(Object src) {
        return delegate.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return delegate.fromJson(json, classOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) {
        try {
            return delegate.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }
}

package com.dradenor.yike.mvp.message.recover.data;

// TODO-DR skeleton
public class NetGetter<T> {

    public static class GetResult {
    }
}

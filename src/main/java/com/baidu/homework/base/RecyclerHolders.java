package com.baidu.homework.base;

/**
 * Types that the recycler view adapters' holders share.
 */
public final class RecyclerHolders {

    /** What a recycler item holder is known by. */
    public interface ItemHolder {
    }

    private RecyclerHolders() {
    }
}

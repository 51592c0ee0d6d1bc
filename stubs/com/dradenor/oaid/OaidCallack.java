// Stand-in for the maker's OAID library (com.dradenor.oaid.OaidCallack): hears the result.
package com.dradenor.oaid;

public interface OaidCallack {
    void onComplete(OaidResult oaidResult);
}

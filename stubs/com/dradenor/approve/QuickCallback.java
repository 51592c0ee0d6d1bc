// Stand-in for the maker's one-tap carrier login SDK (com.dradenor.approve.QuickCallback): hears
// the result of a pre-login or login.
package com.dradenor.approve;

public interface QuickCallback {
    void loginResult(VerifyResult verifyResult);
}

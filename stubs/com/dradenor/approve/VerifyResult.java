// Stand-in for the maker's one-tap carrier login SDK (com.dradenor.approve.VerifyResult): the
// result of a pre-login or login: its code, the carrier, the masked number and, after a login,
// the session.
package com.dradenor.approve;

public class VerifyResult {
    private final int code;
    private final String content;
    private final int operator;
    private final String secureNum;
    private final String zybss;
    private final boolean newUser;

    public VerifyResult(int code, String content, int operator, String secureNum, String zybss, boolean newUser) {
        this.code = code;
        this.content = content;
        this.operator = operator;
        this.secureNum = secureNum;
        this.zybss = zybss;
        this.newUser = newUser;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getOperator() {
        return operator;
    }

    public String getSecureNum() {
        return secureNum;
    }

    public String getZybss() {
        return zybss;
    }

    public boolean isNewUser() {
        return newUser;
    }
}

// Stand-in for Baidu's account SDK (com.baidu.sapi2.social.config.Sex): a user's sex. Its number
// (the order the app's labels follow: unknown, female, male) is what requests send.
package com.baidu.sapi2.social.config;

public enum Sex {
    UNKNOWN,
    FEMALE,
    MALE;

    public int getSexType() {
        return ordinal();
    }

    /** The sex of that number; UNKNOWN for any other. */
    public static Sex getSex(int type) {
        return type >= 0 && type < values().length ? values()[type] : UNKNOWN;
    }
}

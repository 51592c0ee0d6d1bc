// Stand-in for the maker's passport API (com.dradenor.api.entity.TokenLoginStatus): the answer of a
// login with an SMS code: the session, and whether the phone number was new.
package com.dradenor.api.entity;

import java.io.Serializable;

public class TokenLoginStatus implements Serializable {
    public int isNewUser;
    public String zybuss = "";
}

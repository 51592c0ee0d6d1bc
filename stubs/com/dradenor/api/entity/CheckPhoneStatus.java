// Stand-in for the maker's passport API (com.dradenor.api.entity.CheckPhoneStatus): what the
// passport knows of a phone number; loginType 1 means it already has an account.
package com.dradenor.api.entity;

import java.io.Serializable;

public class CheckPhoneStatus implements Serializable {
    public int loginType;
}

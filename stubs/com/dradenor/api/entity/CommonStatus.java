// Stand-in for the maker's passport API (com.dradenor.api.entity.CommonStatus): the answer of a
// passport call; after a login, result holds the new session.
package com.dradenor.api.entity;

import java.io.Serializable;

public class CommonStatus implements Serializable {
    public String result = "";
}

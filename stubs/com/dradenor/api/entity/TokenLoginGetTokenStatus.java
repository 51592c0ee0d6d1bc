// Stand-in for the maker's passport API (com.dradenor.api.entity.TokenLoginGetTokenStatus): the
// answer to a request for a login SMS code (its arrival is the whole answer).
package com.dradenor.api.entity;

import java.io.Serializable;

public class TokenLoginGetTokenStatus implements Serializable {
}

package com.dradenor.yike;

import lcs.model.LcsModel;

/**
 * The class PK of question cards.
 */
public interface IPkService {

    /** Whether the question card signal starts a PK between classes instead of a card. */
    boolean checkClassPk(LcsModel model);
}

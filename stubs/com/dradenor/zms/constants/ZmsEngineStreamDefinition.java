// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.ZmsEngineStreamDefinition):
// stream definitions and their numbers.
package com.dradenor.zms.constants;

public enum ZmsEngineStreamDefinition {
    NONE_STANDARD(-1),
    DEFINITION_AUTO(0),
    DEFINITION_STANDARD(1),
    DEFINITION_HIGH(2),
    DEFINITION_SUPER(3);

    private final int definitionNo;

    ZmsEngineStreamDefinition(int definitionNo) {
        this.definitionNo = definitionNo;
    }

    public int getDefinitionNo() {
        return definitionNo;
    }
}

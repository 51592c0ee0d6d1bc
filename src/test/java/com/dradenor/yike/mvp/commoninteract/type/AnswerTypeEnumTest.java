package com.dradenor.yike.mvp.commoninteract.type;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnswerTypeEnumTest {
    @Test
    public void codesMapToAnswerKinds() {
        assertEquals(AnswerTypeEnum.AnswerWrong, AnswerTypeEnum.Companion.getAnswerTypeEnum(4));
        assertEquals(AnswerTypeEnum.NotPartake, AnswerTypeEnum.Companion.getAnswerTypeEnum(99));
        assertEquals(2, MvpAnswerTypeEnum.Companion.getByAnswerTypeEnum(AnswerTypeEnum.AnswerWrong).getType());
        assertEquals(3, MvpAnswerTypeEnum.Companion.getByAnswerTypeEnum(AnswerTypeEnum.AnswerRight).getType());
        assertEquals(ServerRightTypeEnum.NoSubmit, ServerRightTypeEnum.Companion.getAnswerTypeEnum(-1));
        assertEquals(ServerRightTypeEnum.OtherAnswer, ServerRightTypeEnum.Companion.getAnswerTypeEnum(7));
    }
}

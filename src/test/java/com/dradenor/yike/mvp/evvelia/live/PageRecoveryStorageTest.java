package com.dradenor.yike.mvp.evvelia.live;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.homework.common.net.model.v1.PageRecovery;

import org.junit.Test;

public class PageRecoveryStorageTest {
    @Test
    public void storedPageIsHandedOutOnce() {
        PageRecovery older = new PageRecovery();
        PageRecovery newer = new PageRecovery();
        PageRecoveryStorage.storePageData(older);
        PageRecoveryStorage.storePageData(newer);
        assertSame(newer, PageRecoveryStorage.getPageData());
        assertNull(PageRecoveryStorage.getPageData());

        PageRecoveryStorage.storePageData(older);
        PageRecoveryStorage.clearData();
        assertNull(PageRecoveryStorage.getPageData());
    }
}

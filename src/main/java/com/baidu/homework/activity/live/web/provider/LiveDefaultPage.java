/*
 * Live page logging provider that adds no behaviour to NoOpNlogProvider.
 */
package com.baidu.homework.activity.live.web.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.page.provider.NoOpNlogProvider;

public class LiveDefaultPage extends NoOpNlogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}

// Stand-in for ARouter's ISyringe (com.alibaba.android.arouter.facade.template): the
// `<Target>$$ARouter$$Autowired` helper that fills a target's @Autowired fields.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}

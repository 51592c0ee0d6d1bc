// Stand-in for ARouter's SerializationService (com.alibaba.android.arouter.facade.service): the
// provider that turns route extras into objects; the project looks it up but implements none.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}

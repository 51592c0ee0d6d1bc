// Stand-in for the customer-service chat that the home screen opens in the background: the chat
// is a remote service this build can't have, so there is nothing to open or to sign out of.
package com.baidu.homework.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.services.in.ICustomService;

@Route(path = "/app/com/baidu/homework/router/customserviceimpl")
public class CustomServiceImpl implements ICustomService {
    @Override
    public void openServiceChat() {
    }

    @Override
    public void logout() {
    }
}

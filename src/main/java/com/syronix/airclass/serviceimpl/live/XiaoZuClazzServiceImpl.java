package com.syronix.airclass.serviceimpl.live;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

/** The group-class module is in the app: the room entry steps open its rooms (types 3 to 10). */
@Route(path = "/app/com/syronix/airclass/serviceimpl/live/xiaozuclazzserviceimpl")
public class XiaoZuClazzServiceImpl implements IXiaoZuClazzService {
}

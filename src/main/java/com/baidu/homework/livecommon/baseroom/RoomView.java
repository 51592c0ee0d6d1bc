/*
 * Room screen contract: joins CueSource and RestoreHandler, adding the hosting activity and typed
 * room data.
 */
package com.baidu.homework.livecommon.baseroom;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 直播间界面
 */
public interface RoomView<D extends RoomData2> extends CueSource,RestoreHandler {

    LiveBaseActivity getContext();

    D getData2();

    @Override
    PortData getPortData();
}

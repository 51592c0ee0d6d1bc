/*
 * Turns the room info's per-room long-connection settings into the IM SDK's LcsConfigModel.
 * getLcConfig picks the entry for one live room, and convertLcsConfig copies that entry field by
 * field into a new model. Both return null when there is nothing to convert, so a caller can pass
 * the first result straight into the second.
 */
package com.dradenor.course_ai.signal

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo

class LcsConfigUtil {
    companion object {
        //过滤单间lcsConfig数据
        @JvmStatic
        fun getLcConfig(
            liveRoomId: Long,
            configList: List<LiveAiRoomInfo.LcsConfigItem>?
        ): LiveAiRoomInfo.LcsConfigItem? {
            // A linear scan that returns the first item whose liveRoomId equals the argument, so
            // with duplicate ids the earlier item wins. A null or empty list, or no match, gives
            // null. For example, ids [5, 7, 7] with argument 7 return the second item.
            if (!configList.isNullOrEmpty()) {
                for (lcsConfigItem in configList) {
                    if(liveRoomId == lcsConfigItem.liveRoomId){
                        return lcsConfigItem
                    }
                }
            }
            return null
        }

        /**
         * Returns null only for a null input; any non-null item yields a freshly created model.
         */
        @JvmStatic
        fun convertLcsConfig(lcsConfigItem: LiveAiRoomInfo.LcsConfigItem?): LcsConfigModel? {
            if(lcsConfigItem == null){
                return null
            }


            val longConnSign = lcsConfigItem.longConnSign
            val lcsConfig = LcsConfigModel()

            // The channel id is copied even when longConnSign is null. In that case it is the only
            // field set, and the rest keep the model's defaults.
            lcsConfig.lcsChannelId = lcsConfigItem.lcsChannelId

            if (longConnSign != null) {
                lcsConfig.imUserType = longConnSign.imUserType
                lcsConfig.connSign = longConnSign.connSign
                lcsConfig.product = longConnSign.product
                lcsConfig.notePongTimeout = longConnSign.notePongTimeout
                lcsConfig.lcsversion = longConnSign.lcsversion
                lcsConfig.scsNoteInterval = longConnSign.scsNoteInterval
                lcsConfig.waitNotetime = longConnSign.waitNotetime
                lcsConfig.checkNoteInterval = longConnSign.checkNoteInterval
                lcsConfig.notePingInterval = longConnSign.notePingInterval
                lcsConfig.ackNoteSyncInterval = longConnSign.ackNoteSyncInterval
                lcsConfig.pingInterval = longConnSign.pingInterval
                lcsConfig.checkInterval = longConnSign.checkInterval
                lcsConfig.ackSyncInterval = longConnSign.ackSyncInterval
                lcsConfig.signAvailableTime = longConnSign.signAvailableTime
                lcsConfig.scsInterval = longConnSign.scsInterval

                // The idc block is copied only when it is present, and its fields are written into
                // the model's existing idc object rather than a new one.
                longConnSign.idc?.let { lcs ->

                    lcsConfig.idc.enabled = lcs.enabled
                    lcsConfig.idc.idcIdx = lcs.idcIdx
                    lcsConfig.idc.oldIdcIdx = lcs.oldIdcIdx
                    lcsConfig.idc.failTimes = lcs.failTimes
                    lcsConfig.idc.getconfinterval = lcs.getconfinterval
                    // Each source entry becomes one new IdcListItem, appended in source order; a
                    // null idcList leaves the model's list as it was.
                    lcs.idcList?.let {
                        for (idcListItem in it) {
                            val model = LcsConfigModel.Idc.IdcListItem()


                            model.wsHost = idcListItem.wsHost
                            model.wsPort = idcListItem.wsPort
                            model.wssHost = idcListItem.wssHost
                            model.wssPort = idcListItem.wssPort
                            model.idcTag = idcListItem.idcTag
                            model.scsUrl = idcListItem.scsUrl
                            model.noteUrl = idcListItem.noteUrl
                            model.getsignalsUrl = idcListItem.getsignalsUrl
                            model.getlastsignalUrl = idcListItem.getlastsignalUrl
                            model.fetchsignalsUrl = idcListItem.fetchsignalsUrl
                            model.messageUrl = idcListItem.messageUrl
                            model.atsAddr = idcListItem.atsAddr
                            model.atsMinInterval = idcListItem.atsMinInterval
                            model.atsTimerInterval = idcListItem.atsTimerInterval

                            lcsConfig.idc.idcList.add(model)
                        }
                    }



                }
            }


            return lcsConfig
        }
    }
}

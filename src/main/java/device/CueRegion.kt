package device

import deviceid.core.DeviceIdHelper

/** The device's did, as the hybrid pages ask for it. */
class CueRegion {
    companion object {
        @JvmStatic
        fun getDid(): String = DeviceIdHelper.getDid()
    }
}

/*
 * Numbers each start-up step of entering a live classroom with a code and a readable name; codes 1
 * to 10 follow declaration order, and 101 and 102 are set apart for COCOS and signalling.
 */
package app.live.step

/** 启动流程 id **/
enum class StepId(val stepCode: Int, val stepName: String) {
    /* 存储授权 */
    STEP_ID_STORE_PERMISSION_CHECK(1, "存储权限请求"),

    /* 双云请求 */
    STEP_ID_DOUBLE_CLOUD_REQUEST(2, "双云请求"),

    /* 房间信息请求 */
    STEP_ID_ROOM_INFO_REQUEST(3, "房间信息接口请求"),

    /* 强升判断 */
    STEP_ID_APP_UPDATE(4, "强升判断"),

    /* 低端设备 */
    STEP_ID_LOW_DEVICE_CHECK(5, "低端设备检测"),

    /* 语音相机权限 */
    STEP_ID_PERMISSION(6, "语音相机权限"),

    /* 存储空间/网络类型 */
    STEP_ID_SPACE_CHECK(7, "空间大小检测"),
    /**
     * Falls under the storage space and network type group above, as the network-type check.
     */
    STEP_ID_4G_HINT(8, "4G提醒"),

    /* 解压检查下载资源完整 */
    STEP_ID_DOWNLOADING(9, "下载解压过程"),

    /* 进入房间 */
    STEP_ID_ENTER_ROOM(10, "跳转进教室"),

    /* COCOS */
    STEP_ID_COCOS(101, "COCOS初始化"),

    /* 信令 */
    STEP_ID_SIGNAL(102, "信令初始化");

}

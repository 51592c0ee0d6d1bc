/*
 * Adds a praise-rank test entry to a TestView. The entry's buttons either play a fixed set of
 * network audio clips or push hand-built rank messages into the MVP message pipeline. actionExt
 * registers one entry through addNewClickFunction, and the three buttons are added with
 * addClickFunction only when that entry's callback runs. Each message button builds a JSON text,
 * wraps it in a MediaMessage with sig_no 36002 and hands it to the MvpMessageDispather singleton.
 * Every function and lambda first asks PatchProxy whether a redirect takes the call, and if one
 * does, it does nothing else.
 */
package com.dradenor.yike.mvp.playback.test

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.message.MvpMessageDispather
import com.dradenor.yike.mvp.util.ExoNetworkAudioPlayer
import com.dradenor.yike.mvp.video.message.MediaMessage
import beltaria.HostSwitch

/**
 * Holds no state of its own, and its only entry point is the companion's actionExt, so callers use
 * it without creating an instance.
 */
class PraisRankExt {
    companion object {
        /**
         * A null testView returns at once. The click callbacks below capture this testView, so
         * each button works on the view it was added to.
         */
        fun actionExt(testView: TestView?) {
            // PatchProxy.proxy receives the arguments, a receiver, the shared changeQuickRedirect,
            // a static flag, a per-method id and the parameter and return types. When the result's
            // isSupported is true, the body is skipped. Here the receiver is the companion object
            // and the flag is false, while the click lambdas below pass null and true.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(testView),
                    this,
                    changeQuickRedirect,
                    false,
                    49586,
                    arrayOf<Class<*>>(TestView::class.java),
                    Void.TYPE
                ).isSupported || testView == null
            ) {
                return
            }
            testView.addNewClickFunction("表扬榜测试") {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(testView, it),
                        null,
                        changeQuickRedirect,
                        true,
                        49590,
                        arrayOf<Class<*>>(TestView::class.java, Any::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    // The labelled return leaves only this callback, so the three buttons below
                    // are not added when the redirect takes the call.
                    return@addNewClickFunction
                }
                testView.addClickFunction("播放多个声音") {
                    // These guards list testView and the clicked View because this lambda uses
                    // testView. The two message lambdas below do not use testView and pass only
                    // the View.
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(testView, it),
                            null,
                            changeQuickRedirect,
                            true,
                            49587,
                            arrayOf<Class<*>>(TestView::class.java, View::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return@addClickFunction
                    }
                    // Takes the Context from the view's root view. If testView has no root view,
                    // or that view has no context, the click ends here and no player is created.
                    val context = testView.rootView?.context ?: return@addClickFunction
                    // A new player is built on every click with the same five urls in a fixed
                    // order, so a second click starts another player instance rather than reusing
                    // the first. Only this local variable refers to it.
                    val player = ExoNetworkAudioPlayer(
                        context,
                        arrayOf(
                            "https://audio.cdn.example/rank2-tts-demo-infer1.mp3",
                            "https://audio.cdn.example/rank2-tts-demo-infer2.mp3",
                            "https://audio.cdn.example/rank2-tts-demo-infer3.mp3",
                            "https://audio.cdn.example/rank2-tts-demo-infer4.mp3",
                            "https://audio.cdn.example/rank2-tts-demo-infer5.mp3"
                        )
                    )
                    player.play()
                }
                // Dispatches a rank message built from a fixed JSON text. It differs from the next
                // button's payload only in optype, which is 1 here and 5 there, so both buttons
                // address the same rankId 752819 in lesson 518684.
                testView.addClickFunction("表扬榜打开信令") {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(it),
                            null,
                            changeQuickRedirect,
                            true,
                            49588,
                            arrayOf<Class<*>>(View::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return@addClickFunction
                    }
                    // The JSON is assembled by concatenation with explicit newlines and
                    // indentation, so it is plain text, not a built object. Nothing here checks
                    // it, so a slip in quotes or commas is passed on as is. The only dynamic parts
                    // are the three avatar fields: HostSwitch.switchUrl is called for each on
                    // every click, and its result is inserted right after "https:". The three
                    // rankList entries are the same apart from nickname and studentUid.
                    val addMsg = "{\n" +
                            "    \"bizType\": 207,\n" +
                            "    \"btnObjName\": \"btnOntimePraise\",\n" +
                            "    \"courseId\": 541501,\n" +
                            "    \"data\": {\n" +
                            "        \"rankList\": [\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户1\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135375152,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户2\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135467500,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户3\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135491986,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            }\n" +
                            "        ],\n" +
                            "        \"rankType\": 12\n" +
                            "    },\n" +
                            "    \"lessonId\": 518684,\n" +
                            "    \"liveRoomId\": 10078322,\n" +
                            "    \"newRank\": 1,\n" +
                            "    \"optype\": 1,\n" +
                            "    \"rankId\": 752819,\n" +
                            "    \"webBudelData\": {\n" +
                            "        \"display\": {\n" +
                            "            \"align\": 3,\n" +
                            "            \"displaytype\": 3,\n" +
                            "            \"height\": 100,\n" +
                            "            \"liveArea\": 2,\n" +
                            "            \"useRate\": 0,\n" +
                            "            \"width\": 100\n" +
                            "        },\n" +
                            "        \"newUrl\": \"https://static.example/static/hy/xq-plugin/praise-rank-v2-dbee6863-hycache.html?interactRank=1&interactui=1\",\n" +
                            "        \"pid\": 105,\n" +
                            "        \"url\": \"https://static.example/static/hy/xq-plugin/praise-rank-dbee6863-hycache.html?interactRank=1&interactui=1\"\n" +
                            "    }\n" +
                            "}"
                    // The message is marked with isFake = true and sig_no 36002 before dispatch,
                    // and msg carries the raw JSON text rather than a parsed object.
                    val mediaMessage = MediaMessage()
                    mediaMessage.isFake = true
                    mediaMessage.sig_no = 36002
                    mediaMessage.msg = addMsg
                    // Goes through the getInstance() singleton of MvpMessageDispather. This lambda
                    // neither waits for nor checks any result.
                    MvpMessageDispather.getInstance()
                        .dispatchMessage(mediaMessage)
                }
                // Sends the same message as the button above except that optype is 5. Both buttons
                // share sig_no 36002, so a receiver has to read optype from the JSON to tell them
                // apart.
                testView.addClickFunction("表扬榜关闭信令") {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(it),
                            null,
                            changeQuickRedirect,
                            true,
                            49589,
                            arrayOf<Class<*>>(View::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return@addClickFunction
                    }
                    // This is a full copy of the previous payload. Changing a shared field such as
                    // rankId or the rank list means editing both texts, or the two buttons will
                    // describe different ranks.
                    val addMsg = "{\n" +
                            "    \"bizType\": 207,\n" +
                            "    \"btnObjName\": \"btnOntimePraise\",\n" +
                            "    \"courseId\": 541501,\n" +
                            "    \"data\": {\n" +
                            "        \"rankList\": [\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户1\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135375152,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户2\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135467500,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"avatar\": \"https:${HostSwitch.switchUrl("img.cdn.example")}/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n" +
                            "                \"image\": \"\",\n" +
                            "                \"inRankCnt\": 1,\n" +
                            "                \"labelList\": [\n" +
                            "                    \"\",\n" +
                            "                    \"nocontinue\"\n" +
                            "                ],\n" +
                            "                \"level\": \"\",\n" +
                            "                \"levelMark\": \"\",\n" +
                            "                \"nickname\": \"测试用户3\",\n" +
                            "                \"renew\": 0,\n" +
                            "                \"studentUid\": 2135491986,\n" +
                            "                \"userPraise\": {\n" +
                            "                    \"Times\": 0,\n" +
                            "                    \"Uid\": 0\n" +
                            "                }\n" +
                            "            }\n" +
                            "        ],\n" +
                            "        \"rankType\": 12\n" +
                            "    },\n" +
                            "    \"lessonId\": 518684,\n" +
                            "    \"liveRoomId\": 10078322,\n" +
                            "    \"newRank\": 1,\n" +
                            "    \"optype\": 5,\n" +
                            "    \"rankId\": 752819,\n" +
                            "    \"webBudelData\": {\n" +
                            "        \"display\": {\n" +
                            "            \"align\": 3,\n" +
                            "            \"displaytype\": 3,\n" +
                            "            \"height\": 100,\n" +
                            "            \"liveArea\": 2,\n" +
                            "            \"useRate\": 0,\n" +
                            "            \"width\": 100\n" +
                            "        },\n" +
                            "        \"newUrl\": \"https://static.example/static/hy/xq-plugin/praise-rank-v2-dbee6863-hycache.html?interactRank=1&interactui=1\",\n" +
                            "        \"pid\": 105,\n" +
                            "        \"url\": \"https://static.example/static/hy/xq-plugin/praise-rank-dbee6863-hycache.html?interactRank=1&interactui=1\"\n" +
                            "    }\n" +
                            "}"
                    // Built the same way as the message above: isFake is true, sig_no is 36002 and
                    // msg holds this text.
                    val mediaMessage = MediaMessage()
                    mediaMessage.isFake = true
                    mediaMessage.sig_no = 36002
                    mediaMessage.msg = addMsg
                    MvpMessageDispather.getInstance()
                        .dispatchMessage(mediaMessage)
                }
            }
        }

        /**
         * Shared by actionExt and all four click lambdas in their PatchProxy calls. It is null
         * unless something assigns it, and as a public var on the companion it can be set from
         * outside this class.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}

// Stand-in for the maker's live speech-recognition library (com.dradenor.live_asr
// .AIWriteStartTokenInfo): the server's answer with the token that opens an AI voice session, and
// the request for it.
package com.dradenor.live_asr;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;

public class AIWriteStartTokenInfo implements Serializable {
    public String token = "";

    public static class Input extends InputBase {

        private Input() {
            __aClass = AIWriteStartTokenInfo.class;
            __url = "/classai/api/v1/starttoken";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}

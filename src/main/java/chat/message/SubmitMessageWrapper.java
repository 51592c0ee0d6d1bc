package chat.message;

import com.baidu.homework.common.net.model.v1.SubmitmessageV2;

/** One chat message in the newer layout, as the signal carries it: who sent it and the message. */
public class SubmitMessageWrapper {
    public long from_uid;
    public SubmitmessageV2 data;
}

package chat.message;

import com.baidu.homework.common.net.model.v1.Pullmessage;

/** One chat message as the signal carries it: who sent it and the message. */
public class PullMessageWrapper {
    public long from_uid;
    public Pullmessage.ListItem data;
}

package com.baidu.homework.imsdk.v2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.homework.imsdk.ImStatistics;

/** The packets of the ordered channel (60004 pull answers, 60005 pushes). */
public final class MessagePackage {
    private MessagePackage() {
    }

    /** What a packet says about itself and its batch. */
    public static class Header implements Serializable {
        public int code;
        public boolean hasMore;
        public String streamId = "";
        /** Delivered at once, without waiting for the packets before it. */
        public boolean directConsume;
    }

    /**
     * One packet: {"package_id":12,"stream_id":"s1","direct_consume":false,"content":{...}}. A
     * gap fill stands for a packet id that never came.
     */
    public static class Packet implements Serializable {
        public long packageId;
        public boolean isGapFill;
        public Header header = new Header();
        public String content = "";

        /** The packets in the message's data, with its code and has_more; null when it has none. */
        public static ArrayList<Packet> parse(ImStatistics statistics) {
            JSONArray data = statistics == null ? null : statistics.dataArray;
            if (data == null || data.length() == 0) {
                return null;
            }
            ArrayList<Packet> list = new ArrayList<>(data.length());
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Packet packet = new Packet();
                packet.packageId = item.optLong("package_id");
                packet.header.code = statistics.eventType;
                packet.header.hasMore = statistics.hasMore;
                packet.header.streamId = item.optString("stream_id");
                packet.header.directConsume = item.optBoolean("direct_consume");
                Object content = item.opt("content");
                packet.content = content == null ? "" : content.toString();
                list.add(packet);
            }
            return list;
        }
    }
}

package videoinfo;

import java.io.Serializable;

/** The playback screen's name for the request behind a loaded playback ({@link net.NetRequest2}). */
public class NetRequest2 implements Serializable {
}

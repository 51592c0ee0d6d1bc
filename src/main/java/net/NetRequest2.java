package net;

/**
 * The request behind a loaded playback: the screens keep it beside its result ({@link
 * NetListener}) as the source that the result came from.
 */
public class NetRequest2 extends videoinfo.NetRequest2 {
}

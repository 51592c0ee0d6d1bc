package app.hybrid;

/**
 * The host's service that opens WeChat mini programs for H5 pages (core_openWxApplet). The hybrid
 * start-up only checks that the host registered one.
 */
public interface WxAppletService {
}

/*
 * Storage contract for an IP list string: saveIpList writes it and get reads it.
 */
package app.network;

public interface IpListStore {

    void saveIpList(String ip);

    String get();
}

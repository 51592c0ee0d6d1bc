package network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Name lookup for the DNS diagnosis page. */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    /** The addresses the host resolves to, or null when it does not resolve. */
    public static String[] resolve(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            String[] addresses = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                addresses[i] = all[i].getHostAddress();
            }
            return addresses;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

/*
 * Builds and writes the block of header lines at the top of each new log file. writeHeaders first
 * fills a private map through fillHeaders. fillHeaders has DeviceInfo collect from the data source
 * and decodes the source's encoded parameters back to JSON. writeHeaders then writes a start
 * marker, one "key ====> value" line per entry and an end marker through the source's writeLine,
 * and clears the map for the next file.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import deviceinfo.DeviceInfo;

public class HeaderWriter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries exist only between fillHeaders and the end of writeHeaders.
     */
    private HashMap<String, String> headers = new HashMap<>();

    private void fillHeaders(DeviceInfoSource dataSource) {
        if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 22749, new Class[]{DeviceInfoSource.class}, Void.TYPE).isSupported) {
            return;
        }
        DeviceInfo.getInstance().collect(dataSource);

        String netParams = dataSource.encodeParams();

        if (!TextUtils.isEmpty(netParams)) {
            // "netparams_<base64>" splits into exactly two parts because Base64 has no "_", so
            // args[1] is the Base64 text; otherwise the whole string is passed to decode.
            String[] args = netParams.split("_");

            if (args != null && args.length == 2) {
                netParams = args[1];
            }
        }

        // Decoding gives back the JSON built in encodeParams, including the logId with the time
        // appended.
        addHeader("commonParams", new String(Base64.decode(netParams, Base64.NO_WRAP)));
        addHeader("deviceInformation", DeviceInfo.getInstance().toString());
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addHeader(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 22750, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }

        this.headers.put(key, value);
    }

    public void writeHeaders(DeviceInfoSource dataSource) {
        if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 22748, new Class[]{DeviceInfoSource.class}, Void.TYPE).isSupported) {
            return;
        }
        fillHeaders(dataSource);

        // HashMap iteration order is not defined, so the header lines may appear in any order.
        Iterator iteratorHeader = headers.entrySet().iterator();
        // writeLine strips the "\n" from the markers, so each marker becomes a single line; its
        // return values are ignored.
        dataSource.writeLine("====================  header START  ======================\n");

        try {
            while (iteratorHeader.hasNext()) {

                Map.Entry entry = (Map.Entry) iteratorHeader.next();

                String value = (String) entry.getValue();
                String key = (String) entry.getKey();

                dataSource.writeLine(key + " ====> " + value);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        dataSource.writeLine("\n====================  header END  ======================\n");
        // Clearing means each file's header starts from an empty map, so entries from an earlier
        // file are not carried over.
        headers.clear();
    }

}

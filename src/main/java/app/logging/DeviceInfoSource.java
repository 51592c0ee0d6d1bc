/*
 * Appends text lines to log files in a log directory and rolls over to a new file once the current
 * one reaches the size limit. On each write, if needed, rotateFile closes, zips and forgets the
 * current file, then createLogFile names and opens a fresh one and has HeaderWriter put a header
 * block at its top; writeLine then appends the line. The headers map is shared state: encodeParams
 * encodes it into each new file name, and HeaderWriter decodes it back for the header block.
 */
package app.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import deviceinfo.FileUtils2;
import logreport.LogConfig;
import logconfig.LogInfo;

public class DeviceInfoSource {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Minute precision, so files created in the same minute differ only by fileIndex and the
     * encoded parameters.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * 6 × 1024 × 1024 = 6,291,456 bytes; a file at or above this size is rotated before the next
     * write.
     */
    private static long MAX_FILE_SIZE = 1024 * 1024 * 6;

    /**
     * Null until the first write and again right after each rotation; write takes null as the
     * signal to create a file.
     */
    private File logFile = null;

    private String logDir;

    /**
     * Appended to each file name and raised by one on every rotation, so successive files end in
     * _0, _1 and so on.
     */
    private int fileIndex = 0;

    /**
     * Used in file names and as the default logId; createLogFile may rewrite it when logInfo is
     * set.
     */
    private String logType;

    private boolean enabled = false;

    private Context context;

    private BufferedOutputStream outputStream = null;


    // table for headers.
    private HeaderWriter headerWriter;

    /**
     * Its entries become the netparams part of file names and the commonParams header.
     */
    private HashMap<String, String> headers = new HashMap<>();

    private LogInfo logInfo;



    public DeviceInfoSource(Context context, String logType,
            boolean showLog, LogConfig config) {
        this.context = context;
        this.headerWriter = new HeaderWriter();
        this.logType = logType;
        this.logDir = FileUtils2.getLogDir(context);
        this.enabled = showLog;
    }


    /**
     * Replaces the contents but keeps the same map object, so references obtained from getHeaders
     * stay valid; a null argument makes putAll throw.
     */
    public void setHeaders(HashMap<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, 22734, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        this.headers.clear();
        this.headers.putAll(headers);
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach the names and headers of
     * files created later.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Context getContext() {
        return this.context;
    }

    /** Makes sure the log folder exists before device facts are collected for the file headers. */
    public void prepare() {
        if (logDir != null) {
            // mkdirs also creates missing parents; its result is ignored, so a failure only shows
            // later when openFile cannot open the file.
            new File(logDir).mkdirs();
        }
    }

    /**
     * Returns false when the line was not written: empty data, no open stream, or an I/O error.
     */
    public boolean write(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22730, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // length() counts only bytes already on disk; lines still held in the BufferedOutputStream
        // are not counted until the buffer fills or the stream is closed.
        if (this.logFile == null
                || this.logFile.length() >= MAX_FILE_SIZE) {
            // Rotation must come first: it zips the full file and clears logFile, and
            // createLogFile then opens a new one under the next fileIndex.
            rotateFile();

            createLogFile();
        }
        return writeLine(data);
    }


    public LogConfig getConfig() {
        return null;
    }

    private void createLogFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22732, new Class[0],Void.TYPE).isSupported) {
            return;
        }
        String timeStamp = dateFormat.format(new Date());
        // For example "<stamp>_main_netparams_<base64>_0", before ".txt" is added. A '/' of the
        // Base64 text would make the name a path, so it is written as '-'.
        String logFileName = timeStamp + "_" + logType
                + "_"
                + encodeParams().replace('/', '-') + "_" + fileIndex;

        // The logId is put only after the name is built. For the first main file, the name
        // therefore carries the log type as logId, while the header block, built later, sees this
        // entry and gets the time appended, giving main_<stamp>【<stamp>】.
        if ("main".equals(logType)) {
            this.headers.put("logId", logType + "_" + dateFormat.format(new Date()));
        }

        File oldLogFile = null;

        int splitNumIndex = 0;
        // With logInfo set, an earlier file is reused: its name is split on "_" and the part just
        // before the "logTimer" token becomes the suffix of logType. If that token is absent,
        // splitNumIndex stays 0 and the first part is used. If no earlier file is found, logType
        // is still updated and NullPointerException is thrown.
        if (this.logInfo != null) {
            oldLogFile = FileUtils2.findLogFile(context, logInfo);
            if (oldLogFile == null) {
                this.logType = this.logInfo.getPrefix() + "_" +this.logInfo.getSplitNum() ;
                throw new NullPointerException();
            } else {
                String oldLogFileName = oldLogFile.getName();
                String[] args = oldLogFileName.split("_");
                for (int index = 0; index < args.length; index++) {
                    String arg = args[index];
                    if (arg.equals("logTimer")) {
                        splitNumIndex = index - 1;
                        break;
                    }
                }
                this.logType = this.logInfo.getPrefix() + "_" +args[splitNumIndex];
            }
        }

        if (oldLogFile == null) {
            // New files go directly into logDir with a .txt extension, which zipLogFile later
            // replaces with .zip.
            logFile = new File(this.logDir + "/" + logFileName + ".txt");
        } else {
            this.logFile = oldLogFile;
        }

        openFile();

        // Only a freshly named file gets headers; a reused file is appended to as it is.
        if (oldLogFile == null) {
            // write headers
            headerWriter.writeHeaders(this);
        }
    }

    /**
     * Closes any previous stream, then opens logFile in append mode so a reused file keeps its
     * contents. On FileNotFoundException the stream is left null, so writeLine returns false until
     * the next file is created.
     */
    private boolean openFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22736, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream stream = new FileOutputStream(logFile, true);
            outputStream = new BufferedOutputStream(stream);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outputStream = null;
        }
        return false;
    }

    /**
     * Does nothing when no file is open. The file is zipped only if its stream closed cleanly,
     * because closing is what pushes buffered lines to disk. Either way the index advances and
     * logFile is cleared, so the next write starts a new file.
     */
    private void rotateFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22735, new Class[0], Void.TYPE).isSupported || this.logFile == null) {
            return;
        }

        // 关闭文件
        if (this.closeStream()) {
            // 压缩当前文件
            this.zipCurrent();
        }

        fileIndex++;
        this.logFile = null;
    }

    private boolean closeStream() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22738, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (this.outputStream == null) {
            return false;
        }

        try {
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Zips the current file with the current time inserted into the archive name.
     */
    private boolean zipCurrent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22739, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return zipLogFile(this.logFile, true);
    }

    /**
     * The archive name comes from the absolute path: the last three characters are replaced with
     * "zip", then the time, or "0" when shouldAddDatetime is false, plus an underscore are
     * inserted after the first "_" in the whole path. For /logs/A_main_0.txt this gives
     * /logs/A_<now>_main_0.zip; an underscore in a directory name would receive the insertion
     * instead. A path of three characters or fewer is left alone.
     */
    private static boolean zipLogFile(File logFile, boolean shouldAddDatetime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{logFile, new Byte(shouldAddDatetime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 22740, new Class[]{File.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (logFile == null) {
            return false;
        }
        String datetime = dateFormat.format(new Date());

        String logFileName = logFile.getAbsolutePath();

        if (TextUtils.isEmpty(logFileName)) {
            return false;
        }
        String zipFileName = "";
        if (logFileName.length() > 3) {
            zipFileName = logFileName.substring(0,
                    logFileName.length() - 3)
                    + "zip";
        }

        if (!TextUtils.isEmpty(zipFileName)) {
            if (!shouldAddDatetime) {
                datetime = "0";
            }
            int index = zipFileName.indexOf("_") + 1;
            zipFileName = zipFileName.substring(0, index) + datetime + "_"
                    + zipFileName.substring(index);
            File zipFile = new File(zipFileName);
            try {
                FileUtils2.zipFile(logFile, zipFile, "");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                logFile.delete();
            }
        }

        return true;
    }

    /**
     * Lets callers force a rollover; the next write opens a new file with headers.
     */
    public void rotate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22741, new Class[0],Void.TYPE).isSupported) {
            return;
        }
        rotateFile();
    }

    /**
     * Package-private so HeaderWriter can write through the same stream.
     */
    boolean writeLine(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22737, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.isEmpty(data)) {
            return false;
        } else if (outputStream == null) {
            return false;
        }

        // replaceAll treats "\\n" as a regex for a newline, so embedded newlines are removed and
        // each call writes exactly one line; the header markers lose their "\n" too.
        String writeData = data.replaceAll("\\n", "");
        writeData = writeData + "\n";

        try {
            byte[] valueBytes = writeData.getBytes(Charset.forName("UTF-8"));
            // The bytes only go into the buffer; nothing here flushes, so they reach the file when
            // the buffer fills or the stream is closed.
            outputStream.write(valueBytes, 0, valueBytes.length);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Works on a copy, so the shared map is not changed, and always sets logId: the log type when
     * none is present, otherwise the existing value with the current time appended in 【】. The map
     * is turned into JSON with Gson, Base64-encoded without line breaks, and prefixed with
     * "netparams_". The standard Base64 alphabet has no "_", and HeaderWriter relies on this when
     * it splits the result apart.
     */
    String encodeParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22733, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        HashMap<String, String> netParams = new HashMap<>();

        if (this.headers != null && this.headers.size() > 0) {
            netParams.putAll(this.headers);
        }
        if (!netParams.containsKey("logId")) {
            netParams.put("logId", this.logType);
        } else {
            // keep the existing logId and append the current time
            String logIdValue = netParams.get("logId");
            netParams.put("logId", logIdValue + "【" + dateFormat.format(new Date()) + "】");
        }
        if (netParams.size() <= 0) {
            return "";
        }
        String params = new Gson().toJson(netParams);
        // getBytes uses the platform default charset, the same one HeaderWriter's new String uses
        // when decoding.
        return "netparams_" + Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
    }
}

package websocket;

import android.os.Build;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A WebSocket client (RFC 6455) over a plain or TLS socket: the opening handshake with extra
 * headers and query, masked text, ping and close frames out, and a reader thread that hands text,
 * binary, pong and close to its {@link WsListener} and answers pings.
 */
public class WebSocketClient {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int OP_CONTINUATION = 0x0, OP_TEXT = 0x1, OP_BINARY = 0x2, OP_CLOSE = 0x8,
            OP_PING = 0x9, OP_PONG = 0xA;

    private final URI uri;
    private final int timeoutMs;
    private final SSLContext sslContext;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Object writeLock = new Object();

    private volatile ConnectionState state = ConnectionState.CREATED;
    private volatile WsListener listener;
    private String query;
    private Socket socket;
    private OutputStream out;
    private boolean closeSent;
    private boolean disconnectedReported;

    WebSocketClient(URI uri, int timeoutMs, SSLContext sslContext) {
        this.uri = uri;
        this.timeoutMs = timeoutMs;
        this.sslContext = sslContext;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setListener(WsListener listener) {
        this.listener = listener;
    }

    /** The query sent with the handshake, after the URL's own query if it has one. */
    public void setPath(String query) {
        this.query = query;
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isConnected() {
        return state == ConnectionState.OPEN;
    }

    /** Opens the socket and makes the handshake; on success the reader thread starts. */
    public void connect() throws IOException {
        if (state != ConnectionState.CREATED) {
            throw new IOException("a client connects once, state=" + state);
        }
        setState(ConnectionState.CONNECTING);
        try {
            boolean secure = "wss".equalsIgnoreCase(uri.getScheme());
            int port = uri.getPort() > 0 ? uri.getPort() : secure ? 443 : 80;
            Socket s;
            if (secure) {
                SSLSocketFactory factory = sslContext != null ? sslContext.getSocketFactory()
                        : (SSLSocketFactory) SSLSocketFactory.getDefault();
                Socket raw = new Socket();
                raw.connect(new InetSocketAddress(uri.getHost(), port), timeoutMs);
                SSLSocket ssl = (SSLSocket) factory.createSocket(raw, uri.getHost(), port, true);
                // The handshake checks the certificate against the host (API 24 and up).
                if (Build.VERSION.SDK_INT >= 24) {
                    SSLParameters params = ssl.getSSLParameters();
                    params.setEndpointIdentificationAlgorithm("HTTPS");
                    ssl.setSSLParameters(params);
                }
                s = ssl;
            } else {
                s = new Socket();
                s.connect(new InetSocketAddress(uri.getHost(), port), timeoutMs);
            }
            s.setSoTimeout(timeoutMs);
            socket = s;
            out = s.getOutputStream();
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            handshake(in, port, secure);
            s.setSoTimeout(0);
            setState(ConnectionState.OPEN);
            WsListener l = listener;
            if (l != null) {
                l.onConnected(this);
            }
            Thread reader = new Thread(() -> readLoop(in), "ws-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException | RuntimeException e) {
            closeSocket();
            setState(ConnectionState.CLOSED);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void sendText(String text) {
        send(OP_TEXT, text.getBytes(StandardCharsets.UTF_8));
    }

    public void sendPing(byte[] payload) {
        send(OP_PING, payload == null ? new byte[0] : payload);
    }

    /** Starts the closing handshake; a client that never opened is just closed. */
    public void disconnect() {
        if (state == ConnectionState.OPEN) {
            setState(ConnectionState.CLOSING);
            sendClose(1000, "");
            try {
                // The server's close (or the end of the stream) ends the reader; don't wait forever.
                if (socket != null) {
                    socket.setSoTimeout(5000);
                }
            } catch (IOException ignored) {
            }
        } else if (state != ConnectionState.CLOSED) {
            closeSocket();
            setState(ConnectionState.CLOSED);
            reportDisconnected(1006, "", false);
        }
    }

    private void handshake(DataInputStream in, int port, boolean secure) throws IOException {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
        String target = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String ownQuery = uri.getRawQuery();
        String fullQuery = ownQuery == null || ownQuery.isEmpty() ? query
                : query == null || query.isEmpty() ? ownQuery : ownQuery + "&" + query;
        if (fullQuery != null && !fullQuery.isEmpty()) {
            target += "?" + fullQuery;
        }
        boolean defaultPort = port == (secure ? 443 : 80);
        StringBuilder req = new StringBuilder();
        req.append("GET ").append(target).append(" HTTP/1.1\r\n")
                .append("Host: ").append(uri.getHost()).append(defaultPort ? "" : ":" + port).append("\r\n")
                .append("Upgrade: websocket\r\nConnection: Upgrade\r\n")
                .append("Sec-WebSocket-Key: ").append(key).append("\r\n")
                .append("Sec-WebSocket-Version: 13\r\n");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            req.append(h.getKey()).append(": ").append(h.getValue() == null ? "" : h.getValue()).append("\r\n");
        }
        req.append("\r\n");
        synchronized (writeLock) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        String status = readLine(in);
        if (status == null || !status.startsWith("HTTP/1.1 101")) {
            throw new IOException("handshake refused: " + status);
        }
        String accept = null;
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-accept")) {
                accept = line.substring(colon + 1).trim();
            }
        }
        if (!expectedAccept(key).equals(accept)) {
            throw new IOException("handshake: bad Sec-WebSocket-Accept " + accept);
        }
    }

    static String expectedAccept(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((key + GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    private void readLoop(DataInputStream in) {
        int closeCode = 1006;
        String closeReason = "";
        boolean remote = false;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOp = -1;
        try {
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                boolean fin = (b0 & 0x80) != 0;
                int op = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = null;
                if ((b1 & 0x80) != 0) {
                    mask = new byte[4];
                    in.readFully(mask);
                }
                if (len < 0 || len > Integer.MAX_VALUE - 8) {
                    throw new IOException("frame too large: " + len);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                WsListener l = listener;
                switch (op) {
                    case OP_TEXT:
                    case OP_BINARY:
                    case OP_CONTINUATION:
                        if (op != OP_CONTINUATION) {
                            message.reset();
                            messageOp = op;
                        }
                        message.write(payload);
                        if (fin && messageOp != -1) {
                            byte[] data = message.toByteArray();
                            message.reset();
                            int kind = messageOp;
                            messageOp = -1;
                            if (l != null) {
                                if (kind == OP_TEXT) {
                                    l.onTextMessage(this, new String(data, StandardCharsets.UTF_8));
                                } else {
                                    l.onBinaryMessage(this, data);
                                }
                            }
                        }
                        break;
                    case OP_PING:
                        send(OP_PONG, payload);
                        break;
                    case OP_PONG:
                        if (l != null) {
                            l.onPongFrame(this, payload);
                        }
                        break;
                    case OP_CLOSE:
                        remote = state != ConnectionState.CLOSING;
                        closeCode = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1005;
                        closeReason = payload.length > 2 ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : "";
                        if (remote) {
                            setState(ConnectionState.CLOSING);
                            sendClose(closeCode == 1005 ? 1000 : closeCode, "");
                        }
                        return;
                    default:
                        throw new IOException("unknown opcode " + op);
                }
            }
        } catch (EOFException e) {
            remote = state != ConnectionState.CLOSING;
        } catch (IOException e) {
            remote = false;
            closeReason = String.valueOf(e.getMessage());
        } finally {
            closeSocket();
            setState(ConnectionState.CLOSED);
            reportDisconnected(closeCode, closeReason, remote);
        }
    }

    private void sendClose(int code, String reason) {
        byte[] text = reason.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[2 + text.length];
        payload[0] = (byte) (code >> 8);
        payload[1] = (byte) code;
        System.arraycopy(text, 0, payload, 2, text.length);
        synchronized (writeLock) {
            if (closeSent) {
                return;
            }
            closeSent = true;
        }
        writeFrame(OP_CLOSE, payload);
    }

    private void send(int op, byte[] payload) {
        if (state != ConnectionState.OPEN && !(op == OP_PONG && state == ConnectionState.CLOSING)) {
            return;
        }
        writeFrame(op, payload);
    }

    private void writeFrame(int op, byte[] payload) {
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 14);
        frame.write(0x80 | op);
        if (payload.length < 126) {
            frame.write(0x80 | payload.length);
        } else if (payload.length <= 0xFFFF) {
            frame.write(0x80 | 126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(0x80 | 127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift));
            }
        }
        frame.write(mask, 0, 4);
        for (int i = 0; i < payload.length; i++) {
            frame.write(payload[i] ^ mask[i % 4]);
        }
        synchronized (writeLock) {
            try {
                if (out != null) {
                    out.write(frame.toByteArray());
                    out.flush();
                }
            } catch (IOException e) {
                closeSocket();
            }
        }
    }

    private void setState(ConnectionState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        WsListener l = listener;
        if (l != null) {
            l.onStateChanged(this, newState);
        }
    }

    private void reportDisconnected(int code, String reason, boolean remote) {
        synchronized (this) {
            if (disconnectedReported) {
                return;
            }
            disconnectedReported = true;
        }
        WsListener l = listener;
        if (l != null) {
            l.onDisconnected(this, code, reason, remote);
        }
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}

// Stands in for the long-connection (LCS) server, which can't be had: a WebSocket server (RFC 6455)
// on 127.0.0.1 that takes the app's connections (ws://host:port/elive?secsign=..&product=..),
// answers each ping frame with a pong, keeps the texts the app sends, and pushes signal texts to
// the open connections. A room's lcs config (wsHost/wsPort) points the app at it, and wssHost/wssPort
// at its TLS side (startTls, wss://), whose certificate ApiServer.trust() makes and the process trusts.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LcsServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int OP_TEXT = 1;
    private static final int OP_CLOSE = 8;
    private static final int OP_PING = 9;
    private static final int OP_PONG = 10;

    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile int pings;
    private ServerSocket server;
    private ServerSocket tls;

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accept(server);
        return server.getLocalPort();
    }

    /** Serves the same over TLS on another free port of 127.0.0.1; returns that port. */
    public int startTls() throws IOException {
        tls = ApiServer.trust().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        accept(tls);
        return tls.getLocalPort();
    }

    private void accept(ServerSocket server) {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread reader = new Thread(() -> serve(socket), "lcs-server-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "lcs-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            if (tls != null) {
                tls.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        for (Socket socket : open) {
            close(socket);
        }
    }

    /** The request targets (path and query) of the connections taken so far. */
    public List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The texts the app sent. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public int openConnections() {
        return open.size();
    }

    public int pings() {
        return pings;
    }

    /** Sends text to every open connection. */
    public void push(String text) {
        for (Socket socket : open) {
            writeFrame(socket, OP_TEXT, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Closes every open connection from the server's side (as when a server drops). */
    public void dropAll() {
        for (Socket socket : open) {
            close(socket);
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String request = readLine(in);
            String key = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            if (request == null || key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            synchronized (socket) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            paths.add(request.split(" ")[1]);
            open.add(socket);
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                int op = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (op == OP_TEXT) {
                    received.add(new String(payload, StandardCharsets.UTF_8));
                } else if (op == OP_PING) {
                    pings++;
                    writeFrame(socket, OP_PONG, payload);
                } else if (op == OP_CLOSE) {
                    writeFrame(socket, OP_CLOSE, payload);
                    break;
                }
            }
        } catch (Exception e) {
            // the connection ended
        } finally {
            close(socket);
        }
    }

    private void close(Socket socket) {
        open.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A server's frames are not masked. */
    private static void writeFrame(Socket socket, int op, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
        frame.write(0x80 | op);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length <= 0xFFFF) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift));
            }
        }
        frame.write(payload, 0, payload.length);
        synchronized (socket) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException ignored) {
                // the connection is gone
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}

/*
 * Two-way file-server connection that adds a read side to RequestHandler. A caller connects to a
 * SocketAddress, then reads a FileRequest or FileResponse, either of which may be null and may
 * throw JSONException, or reads raw bytes into a buffer. It also exposes the underlying streams,
 * and it is closed with close or checked with isClosed. The nested Defaults class and the
 * interface constants share one buffer size.
 */
package net.jalriro;

import org.jetbrains.annotations.Nullable;

import com.tonyodev.fetch2core.server.FileRequest;
import com.tonyodev.fetch2core.server.FileResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketAddress;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface ServerConnection extends RequestHandler {
    void close();

    void connect(@NotNull SocketAddress socketAddress) throws IOException;

    boolean isClosed();

    @NotNull
    OutputStream openOutputStream();

    @NotNull
    InputStream openInputStream();

    @Nullable
    FileResponse readResponse() throws IOException, JSONException;

    int readBytes(@NotNull byte[] buffer, int offset, int length) throws IOException;

    @Nullable
    FileRequest readRequest() throws IOException, JSONException;

    /**
     * Holds the shared 8192 buffer size and a single instance that the DEFAULTS field exposes.
     */
    public static final class Defaults {
        public static final int BUFFER_SIZE = 8192;
        public static final ServerConnection.Defaults INSTANCE = new ServerConnection.Defaults();
    }
    /**
     * A compile-time constant equal to Defaults.BUFFER_SIZE, so implementations can read it
     * without going through Defaults.
     */
    int BUFFER_SIZE = ServerConnection.Defaults.BUFFER_SIZE;
    @NotNull
    Defaults DEFAULTS = ServerConnection.Defaults.INSTANCE;
}

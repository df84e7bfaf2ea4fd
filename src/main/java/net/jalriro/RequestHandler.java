/*
 * Write side of a file-server connection. It sends a FileRequest, a FileResponse, or length raw
 * bytes from buffer starting at offset, and each of these may throw IOException.
 */
package net.jalriro;

import com.tonyodev.fetch2core.server.FileRequest;
import com.tonyodev.fetch2core.server.FileResponse;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface RequestHandler {
    void sendRequest(@NotNull FileRequest fileRequest) throws IOException;

    void sendResponse(@NotNull FileResponse fileResponse) throws IOException;

    void writeBytes(@NotNull byte[] buffer, int offset, int length) throws IOException;
}

/*
 * Wraps a cache editor's stream so that write, flush and close never throw; an IOException from
 * the wrapped stream instead sets the editor's hasError flag for the caller to inspect afterwards.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that swallows IO errors of the wrapped stream and flags
 * them on the owning editor.
 */
class ErrorTrackingOutputStream extends FilterOutputStream {
    final CacheEditor disk;

    ErrorTrackingOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.disk = editor;
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            this.disk.hasError = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            this.disk.hasError = true;
        }
    }

    @Override
    public void close() {
        // hasError is only ever set to true here, so a failure in any call stays flagged even if
        // later calls succeed.
        try {
            out.close();
        } catch (IOException e) {
            this.disk.hasError = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            this.disk.hasError = true;
        }
    }
}

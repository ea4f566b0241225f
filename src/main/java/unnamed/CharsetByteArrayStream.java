/*
 * Collects bytes for LineReader and turns them into one line of text in the reader's charset,
 * leaving out a single trailing carriage return.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class CharsetByteArrayStream extends ByteArrayOutputStream {
    final LineReader reader;

    CharsetByteArrayStream(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        // Don't include the carriage return if there was one.
        int length = (count > 0 && buf[count - 1] == '\r')
                ? count - 1
                : count;
        try {
            // For "abc\r", count is 4 and length is 3, giving "abc". An unsupported charset name
            // is raised as an unchecked AssertionError.
            return new String(buf, 0, length, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads lines that end in '\n' from a stream, using a byte buffer. All reads and close lock on the
 * stream.
 */
class LineReader implements Closeable {

	/**
	 * The stream we're reading from.
	 */
	private final InputStream inputStream;

	final Charset charset;

	private byte[] buffer;

	/**
	 * Buffer bufferPos is the index of the next character to be read
	 */
	private int bufferPos;

	/**
	 * Buffer bufferLimit is the index of one past the last character in the
	 * buffer
	 */
	private int bufferLimit;

	public LineReader(InputStream inputStream, Charset charset) {
		this(inputStream, 8192, charset);

	}

	/**
	 * Only CharsetUtil.DEFAULT is accepted; any other charset throws.
	 */
	public LineReader(InputStream stream, int bufferSize, Charset charset) {
		if (stream == null || charset == null) {
			throw new NullPointerException();
		}
		if (bufferSize < 0) {
			throw new IllegalArgumentException("capacity <= 0");
		}
		if (!(charset.equals(CharsetUtil.DEFAULT))) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		this.inputStream = stream;
		this.charset = charset;
		this.buffer = new byte[bufferSize];
	}

	/**
	 * Closes the underlying stream.
	 */
	@Override
	public void close() throws IOException {
		// A null buffer marks the reader as closed, so a second close does not close the stream
		// again.
		synchronized (inputStream) {
			if (buffer != null) {
				buffer = null;
				inputStream.close();
			}
		}
	}

	/**
	 * Reads the next '\n' terminated line from inputStream; the '\n' is not
	 * returned.
	 * 
	 * @return The line that was read
	 * @throws IOException
	 *             when inputStream fails, at the end of the stream, or when
	 *             this reader is closed
	 */
	public String readLine() throws IOException {
		// At end of stream this throws EOFException rather than returning null.
		synchronized (inputStream) {
			if (buffer == null) {
				throw new IOException("LineReader is closed");
			}
			if (bufferPos >= bufferLimit) {
				fillBuffer();
			}
			for (int i = bufferPos; i != bufferLimit; i++) {
				if (buffer[i] == '\n') {
					// A '\r' right before the '\n' is dropped, so "ab\r\n" reads as "ab".
					int lineEnd = (i != bufferPos && buffer[i - 1] == '\r') ? i - 1 : i;
					String resStr = new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
					bufferPos = i + 1;
					return resStr;
				}
			}

			// No '\n' in the buffered bytes, so collect the line across refills
			ByteArrayOutputStream out = new CharsetByteArrayStream(this, bufferLimit - bufferPos + 80);

			// Write all available to the out output stream
			while (true) {
				out.write(buffer, bufferPos, bufferLimit - bufferPos);
				// Marks the buffer as used up. If the refill reaches end of stream, the
				// EOFException escapes and the partial line collected so far is lost.
				bufferLimit = -1;
				fillBuffer();

				// Add the rest of the line
				for (int i = bufferPos; i != bufferLimit; ++i) {
					if (buffer[i] == '\n') {
						if (i != bufferPos) {
							out.write(buffer, bufferPos, i - bufferPos);
						}
						bufferPos = i + 1;
						return out.toString();
					}
				}

			}

		}

	}

	/**
	 * attempt to read more data from inputStream and reload buffer with the new
	 * data
	 * 
	 * @throws IOException
	 *             when reading fails or the stream is at its end
	 */
	private void fillBuffer() throws IOException {
		// Overwrites the whole buffer from index 0, so unread bytes must be copied out before this
		// call.
		int read = inputStream.read(buffer, 0, buffer.length);
		if (read != -1) {
			bufferPos = 0;
			bufferLimit = read;
		} else {
			// throws end of file! Nothing is read!
			throw new EOFException();
		}
	}

}

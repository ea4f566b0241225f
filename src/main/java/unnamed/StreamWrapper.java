/*
 * Input stream wrapper whose skip keeps calling the wrapped stream until n bytes are passed or the
 * stream ends.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络流包装：skip在网络流上可能少跳，这里读够为止（BitmapFactory解码时依赖skip）
 */
public class StreamWrapper extends FilterInputStream {

    public StreamWrapper(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0L;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0L) {
                // skip没有前进时读一个字节，到流末尾就停止
                if (read() < 0) {
                    break;
                }
                step = 1L;
            }
            skipped += step;
        }
        // A result below n means the stream ended; for n of 0 or less nothing is skipped and 0 is
        // returned.
        return skipped;
    }
}

/*
 * Drives ImageLoader against a StubServer started on a free port for each test. One test follows a
 * displayed image from the network, then from the memory cache, then from the disk cache. The
 * others check that a failed load swaps the loading placeholder for the failure placeholder, that
 * decoding subsamples to the asked size, and that LimitedDiskCache evicts by recency and rebuilds
 * itself from its folder. Results are posted to the main looper, so Outcome.await runs that looper
 * until a callback ends the load. tearDown stops the server and clears the shared loader's memory
 * cache so tests don't see each other's bitmaps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mitanor.cornassit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Gives the disk-cache test its own folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    /**
     * The loader is a process-wide singleton shared by every test, which is why tearDown clears
     * its cache.
     */
    private final ImageLoader loader = ImageLoader.getInstance();

    /** Records the outcome that reaches the listener. */
    static class Outcome implements ImageLoadingListener {
        /**
         * Set by the callbacks. done becomes true on failure, completion or cancel, but not on
         * start.
         */
        Bitmap bitmap;
        FailReason failure;
        boolean done;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            failure = failReason;
            done = true;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            bitmap = loadedImage;
            done = true;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            done = true;
        }

        /** Walks the main looper until the load ended. */
        Outcome await() throws InterruptedException {
            // Polls with a ten-second deadline. idle runs the tasks posted to the main looper, and
            // the sleep gives the loader's worker threads time to make progress.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A load that never ends fails the test here instead of handing back empty fields.
            assertTrue("load did not end", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; server.url builds addresses on whatever port was chosen.
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        // The cache test stops the server itself and sets the field to null, so tearDown must skip
        // it then.
        if (server != null) {
            server.stop();
        }
        loader.clearCache();
    }

    private static ImageView newView() {
        return new ImageView(RuntimeEnvironment.getApplication());
    }

    private static Bitmap shownBitmap(ImageView view) {
        // The cast holds only once a bitmap has been set on the view; a placeholder resource is
        // checked through its resource id instead.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void httpImageReachesViewThenComesFromMemoryAndDiskCache() throws Exception {
        // nanoTime makes the URL unique, so no disk-cache entry left from an earlier load can
        // answer the first request.
        String url = server.url("/files/f6-icon-" + System.nanoTime() + ".png");
        ImageView first = newView();
        Outcome loaded = new Outcome();
        loader.displayImage(url, first, loader.getIconOptions(), loaded);
        loaded.await();
        assertNull(loaded.failure);
        // The served icon is 8 pixels wide.
        assertEquals(8, loaded.bitmap.getWidth());
        assertSame(loaded.bitmap, shownBitmap(first));

        // The server is gone: the memory cache answers at once, before the looper runs.
        server.stop();
        server = null;
        ImageView second = newView();
        Outcome fromMemory = new Outcome();
        loader.displayImage(url, second, loader.getIconOptions(), fromMemory);
        // The load is already done without running the looper, so a memory-cache hit is delivered
        // inside displayImage itself.
        assertTrue(fromMemory.done);
        // The same Bitmap instance is reused, not decoded again.
        assertSame(loaded.bitmap, shownBitmap(second));

        // Without the memory cache the disk cache still has the download.
        loader.clearCache();
        ImageView third = newView();
        Outcome fromDisk = new Outcome();
        loader.displayImage(url, third, loader.getIconOptions(), fromDisk);
        // A disk hit is not delivered at once like a memory hit, so this load has to be awaited.
        fromDisk.await();
        assertNull(fromDisk.failure);
        assertEquals(8, shownBitmap(third).getWidth());
    }

    @Test
    public void missingImageShowsFailurePlaceholder() throws Exception {
        // Two different resource ids let the test tell the loading placeholder from the failure
        // placeholder.
        DisplayOptions options = new DisplayOptionsBuilder().setLoadingResId(R.drawable.mine_avatar)
                .setFailResId(R.drawable.item_icon_default).build();
        ImageView view = newView();
        Outcome outcome = new Outcome();
        loader.displayImage(server.url("/no/such/image.png"), view, options, outcome);
        // Checked before awaiting, because the loading placeholder is set before the download
        // starts.
        assertEquals(R.drawable.mine_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());
        outcome.await();
        assertNotNull(outcome.failure);
        // The server's missing-file answer is reported as an IO_ERROR failure.
        assertEquals(FailReason.FailType.IO_ERROR, outcome.failure.type);
        assertEquals(R.drawable.item_icon_default, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void decodesToTheSizeAsked() throws Exception {
        ImageView view = newView();
        Outcome outcome = new Outcome();
        loader.loadImage(server.url("/files/f6-photo.png"), new PhotoImageSize(view, 2, 2),
                loader.getPictureOptions(), outcome);
        outcome.await();
        // 8x8 halves while both sides stay at least 2: sample size 4 gives 2x2.
        assertEquals(2, outcome.bitmap.getWidth());
        assertEquals(2, outcome.bitmap.getHeight());
    }

    @Test
    public void limitedDiskCacheEvictsLeastRecentlyUsedAndSurvivesReopening() throws Exception {
        File dir = tmp.newFolder("cache");
        StringHasher hasher = new Md5Hasher();
        // With these arguments, saving a third file evicts one entry.
        LimitedDiskCache cache = new LimitedDiskCache(dir, null, hasher, 0, 2);
        cache.saveStream("a", new ByteArrayInputStream(new byte[] {1}), null);
        cache.saveStream("b", new ByteArrayInputStream(new byte[] {2, 2}), null);
        // Reading a file counts as a use, which leaves "b" as the least recently used entry.
        assertNotNull(cache.getFile("a")); // "a" is now the most recently used
        cache.saveStream("c", new ByteArrayInputStream(new byte[] {3, 3, 3}), null);
        // "b" is evicted even though "a" was saved first.
        assertNull(cache.getFile("b"));

        // A new cache on the same folder still returns "a" and "c" with their byte lengths of 1
        // and 3, and not "b". So eviction removed the file itself, and the contents outlive the
        // first instance.
        LimitedDiskCache reopened = new LimitedDiskCache(dir, null, hasher, 0, 2);
        assertEquals(1, reopened.getFile("a").length());
        assertEquals(3, reopened.getFile("c").length());
        assertNull(reopened.getFile("b"));
    }
}

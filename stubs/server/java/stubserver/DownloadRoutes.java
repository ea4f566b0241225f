// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * App packages with resume: /download/{pkgName}.apk answers the package of a seed app (its own
 * file under stubserver/files/apk, else the placeholder) and honours "Range: bytes=N-" with 206
 * and the rest of the file, as FileDownloader asks when it resumes a partial download.
 */
class DownloadRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.prefix("/download", r -> {
            String name = r.rest("/download/");
            if (!name.endsWith(".apk")) {
                return null;
            }
            String pkg = name.substring(0, name.length() - ".apk".length());
            if (StubServer.findBy(s.seedArray("apps"), "pkgName", pkg) == null) {
                return null;
            }
            byte[] all = packageOf(pkg);
            long from = rangeStart(r.headers.get("Range"));
            if (from > 0 && from < all.length) {
                return new StubServer.Raw(206, "application/vnd.android.package-archive",
                        Arrays.copyOfRange(all, (int) from, all.length));
            }
            return new StubServer.Raw(200, "application/vnd.android.package-archive", all);
        });
    }

    static byte[] packageOf(String pkg) throws Exception {
        InputStream in = DownloadRoutes.class.getResourceAsStream("/stubserver/files/apk/" + pkg + ".apk");
        if (in == null) {
            in = DownloadRoutes.class.getResourceAsStream("/stubserver/files/placeholder.apk");
        }
        try (InputStream i = in) {
            return StubServer.readAll(i);
        }
    }

    /** "bytes=N-" gives N; no or another range gives 0 (the whole file). */
    static long rangeStart(List<String> range) {
        if (range == null || range.isEmpty()) {
            return 0;
        }
        String v = range.get(0).trim();
        if (v.startsWith("bytes=") && v.endsWith("-")) {
            try {
                return Long.parseLong(v.substring("bytes=".length(), v.length() - 1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}

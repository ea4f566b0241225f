/*
 * Extracts every archive entry into a destination folder, creating folders as needed and
 * overwriting existing files. The destination and each entry path are re-decoded from ISO-8859-1
 * bytes as GB2312 before use. Each entry's canonical path must start with the canonical
 * destination plus a separator, or extraction stops with an IOException, leaving files already
 * written on disk.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings("unchecked")
public class ZipUtils {

	public static void unzip(File apk, String destPath) throws IOException{
		File desFile = new File(destPath);
        if (!desFile.exists()) {
                desFile.mkdirs();
        }

        String destDir = new File(new String(destPath.getBytes("8859_1"), "GB2312")).getCanonicalPath();
        // The trailing separator makes the prefix test exact: destination /a/out then does not
        // match /a/output/x.
        if (!destDir.endsWith(File.separator)) {
                destDir = destDir + File.separator;
        }

        @SuppressWarnings("resource")
		ZipFile zipFile = new ZipFile(apk);
        try {
        Enumeration emu = zipFile.entries();
        while (emu.hasMoreElements()) {
		    ZipEntry entry = (ZipEntry) emu.nextElement();
		    InputStream is = zipFile.getInputStream(entry);
		    
		    
		    String entryName = new String((destPath+File.separator+entry.getName()).getBytes("8859_1"), "GB2312");
		    File file = new File(entryName);
		    // An entry like ../x resolves outside destDir and fails here, before anything is
		    // written for it.
		    if (!file.getCanonicalPath().startsWith(destDir)) {
		            is.close();
		            throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
		    }
		    
		    if (entry.isDirectory()) {
		            file.mkdirs();
		            is.close();
		            continue;
		    }
		    
		    int bufferSize = 1024 * 1024;
		    if (!file.exists()) {
		            File parent = file.getParentFile();
		            if (!parent.exists()) {
		                    parent.mkdirs();
		            }
		            file.createNewFile();
		    }
		    FileOutputStream out = new FileOutputStream(file);
		    try {
		    byte[] b = new byte[bufferSize];
		    int len = 0;
		    // Copies in 1 MB chunks; the finally closes the input even if writing fails, then the
		    // output.
		    while ((len = is.read(b)) > 0){
		            out.write(b, 0, len);
		    }
		    } finally {
		            try {
		                    is.close();
		            } finally {
		                    out.close();
		            }
		    }
        }        
        } finally {
                zipFile.close();
        }
	}
}

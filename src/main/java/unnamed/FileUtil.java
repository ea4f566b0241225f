/*
 * Static helpers that read and write app-private text files, check, rename and delete files by
 * path, and format byte counts for display.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	// 读取所有文本内容
	public static String readFile(Context ctx, String fileName) {
		String res = null;
		FileInputStream fin = null;
		
		try {
			fin = ctx.openFileInput(fileName);
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			
			while((len = fin.read(buffer)) != -1) {
				sb.write(buffer, 0, len);
			}
			
			// Returns null when the file is missing or unreadable; bytes are decoded with the
			// platform default charset.
			res = sb.toString();
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(fin);
		}
		
		return res;
	}
	
	
	// 将内容写入文件(MODE_PRIVATE)
	public static void writeFile(Context ctx, String fileName, String content) {
		if(content == null)
			return;

		
		FileOutputStream fout = null;
		try {
			// MODE_PRIVATE replaces any existing content, and the text is encoded with the default
			// charset; null content writes nothing and leaves the file as it was.
			fout = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			fout.write(content.getBytes());
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(fout);
		}
	}
	
	
	// 文件是否存在
 	public static boolean fileExists(String filename) {
 		if(StringUtils.isEmpty(filename))
 			return false;
 		
 		File file = new File(filename);
 		return file.exists();
 	}
 	
 	
 	/**
 	 * 文件重命名
 	 */
 	public static void renameFile(String oldname, String newname) {
 		if(StringUtils.isEmpty(oldname) || StringUtils.isEmpty(newname) || oldname.equals(newname))
 			return;
 		
 		File oldFile = new File(oldname);
 		if(oldFile.exists()) {
 			File newFile = new File(newname);
 			// The result of renameTo is not checked; empty names, equal names or a missing source
 			// do nothing.
 			oldFile.renameTo(newFile);
 		}
 	}
 	
 	
 	// 删除文件
 	public static void deleteFile(String filename) {
 		if(StringUtils.isEmpty(filename))
 			return;
 		
 		File file = new File(filename);
 		if(file.exists())
 			file.delete();
 	}
 	
 	
    // 将文件大小转(b转成kb,mb,gb)
	public static String formatFileSize(long size) {
		if (size <= 0) 
			return "0KB";
		
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
 
        // digitGroups is the largest power of 1024 not above size. For 1536, log10 1536 / log10
        // 1024 is about 1.06, giving 1, so the output is 1.5 KB. For 500 it gives 0 and prints 500
        // B. Zero or negative sizes return 0KB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
 
        return new DecimalFormat("#,##0.##")
        		.format(size / Math.pow(1024, digitGroups)) + " " 
				+ units[digitGroups];
	}
}

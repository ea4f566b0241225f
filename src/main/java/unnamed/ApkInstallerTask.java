/*
 * Installs a downloaded game file. A plain APK goes straight to ApkInstaller. A .gpk, .dpk or
 * .gazip archive is unzipped into the app's external cache, its data folder is copied under the
 * Android directory of external storage, and the first APK inside is installed. Progress and
 * errors are posted to the host's handler as message what 1 with a status string. The installing
 * flag turns away a second call while one is running.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.mitanor.cornassit.main.base.CornApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class ApkInstallerTask 
{	
	/**
	 * The archive branch clears this in finally, so an exception from installPackage does not
	 * leave it set.
	 */
	boolean installing = false;
	boolean installDone = false;
	
	HandlerProvider host;
	
	public ApkInstallerTask(HandlerProvider host)
	{
		this.host = host;
	}
	
	
	/**
	 * 安装apk或数据包(gpk/dpk/gazip)
	 * @param strPath 安装文件
	 * @return 是否安装成功
	 */
	public Boolean install(Context ctx,String strPath,String packageName)
	{
		if(installing)
		{
			postStatus("正在安装中");
			return false;
		}
		
		// Extensions are matched as substrings of the lowercased path, and .apk is tested first,
		// so a path such as game.apk.gpk takes the APK branch.
		String strName = strPath.toLowerCase();
		if(strName.indexOf(".apk") != -1)
		{
			installing = true;
			//不解压
			if(ApkInstaller.install(ctx, strPath, ""))
			{
				installing = false;
				return true;
			}
			installing = false;
			return false;
		} 
		//解压缩gpk
		else if(strName.indexOf(".gpk") != -1||strName.indexOf(".dpk") != -1||strName.indexOf(".gazip") != -1)
		{
			installing = true;
			installDone = false;
			
			try
			{
				// Success depends on the exact status string that installPackage returns; any
				// other result, such as 无安装文件, yields false.
				return installPackage(ctx, strPath,packageName).equals("安装成功"); 
			} 
			catch (Exception e) 
			{
				postStatus("安装异常");
			}
			finally
			{
				installing = false;
			}
			return false;
		}
		else
		{
			postStatus("非所需文件");
			return false;
		}
	}
	
	private void postStatus(String status)
	{
		// Status is dropped silently when there is no host or no handler.
		if(host != null && host.getHandler() != null)
		{
			host.getHandler().sendMessage(Message.obtain(host.getHandler(), 1,status));
		}
	}
	
	/**
	 * 解析GPK包
	 * @param strGPK GPK包路径
	 */
	private String installPackage(Context ctx,String strGPK,String packageName) throws IOException
	{
		postStatus("正在安装" + strGPK);
		//在外部存储上面建立缓存目录
		
		File cacheDir = CornApplication.getInstance().getExternalCacheDir();
		if(!cacheDir.exists())
		{
			cacheDir.mkdir();
		}
		// Each package extracts into its own folder, which is wiped first so files from an earlier
		// attempt don't mix in.
		String strDest = cacheDir.getAbsolutePath() + "/" + packageName + "/";
		deleteRecursively(new File(strDest));
		postStatus("正在解压");
		ZipUtils.unzip(new File(strGPK), strDest);
		String strApkPath = "";
		postStatus("正在解压obb");
		// This is the first child of the extraction root that is a directory or an .obb file; its
		// path drives the copy steps below.
		String filePath = findObbDir(new File(strDest));
		String extrasteDir = "";
		// When external storage is not mounted, extrasteDir stays empty, nothing is copied and
		// packageName is cleared before installing.
		boolean sdCardExist = Environment.getExternalStorageState()   
                .equals(android.os.Environment.MEDIA_MOUNTED);
		if(sdCardExist)
		{  
            extrasteDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
		if(extrasteDir != "")
		{
			
			if(strGPK.toLowerCase().indexOf(".gpk") != -1)
			{
				File obb = new File(filePath);
				//保存obb
				String destObbFile = extrasteDir + "/Android/data/" + obb.getName();
				copyDirectory(filePath, destObbFile);
				
				// For .gpk, the data folder's own name becomes the package name passed to the
				// installer.
				packageName = obb.getName();
				String destDateFile = extrasteDir + "/Android/data/date/" + obb.getName() + "/cache";
				// copyFile also returns false when its source is missing, so this fails only when
				// mainifest.dat exists but cannot be copied.
				if(!copyFile(strDest + "/mainifest.dat",destDateFile) && new File(strDest + "/mainifest.dat").exists())
				{
					postStatus("安装失败");
					return "安装失败";
				}
			}
			else if(strGPK.toLowerCase().indexOf(".dpk") != -1)
			{
				String destDir = extrasteDir + "/Android/";
				// For .dpk and .gazip, the package name comes from the first entry under the obb
				// subfolder, and the whole data folder is copied into the Android directory.
				File obb = new File(findObbDir(new File(filePath + "/obb/")));
				packageName = obb.getName();
				copyDirectory(filePath, destDir);
			}
			else
			{
				String destDir = extrasteDir + "/Android/";
				File obb = new File(findObbDir(new File(filePath + "/obb/")));
				packageName = obb.getName();
				copyDirectory(filePath, destDir);
			}
		}
		else
		{
			packageName = "";
		}
		// Only the top level of the extraction folder is searched, and the first name containing
		// .apk wins.
		strApkPath = findFileByName(".apk", strDest);
		if(StringUtils.isEmpty(strApkPath))
			return "无安装文件";
		postStatus("正在安装");
		if(!ApkInstaller.install(ctx, strApkPath, packageName))
		{
			postStatus("安装失败");
			return "安装失败";
		}
		else
		{
			postStatus("安装成功");
			return "安装成功";
		}
	}
	
	
	/**
	 * newPath is treated as a directory: it is created if needed and the file is copied into it
	 * under its own name. The result is false when the source is missing or a read or write throws
	 * IOException, and true otherwise.
	 */
	private boolean copyFile(String oldPath, String newPath) { 
		boolean result = false;
		
	       
        File file = new File(oldPath);
    	File newFile = new File(newPath);
    	if(file.exists())
    	{
    		if(!newFile.exists())
    		{
    			newFile.mkdirs();
    		}
    		FileInputStream fis = null;
    		try 
    		{
    			fis = new FileInputStream(oldPath);
    		} 
    		catch (FileNotFoundException e1) 
    		{
    			e1.printStackTrace();
    		}
    		
    		
    		FileOutputStream fos = null;
    			//新建文件夹和文件
    			try
    			{
    				File newCopyFile = new File(newPath + "/" + file.getName());
    				fos = new FileOutputStream(newCopyFile);
    			} 
    			catch (FileNotFoundException e) 
    			{
    				e.printStackTrace();
    			}
    		try
    		{
    			// Copies in 5 KB chunks until read returns -1.
    			byte [] bt = new byte[5*1024];
				int length = 0;
    			while(true)
    			{
    				length = fis.read(bt);
    				if(length == -1)
    				{
    					break;
    				}
    				
    				fos.write(bt, 0, length);
    			}
    			fos.flush();
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    			return false;
    		}
    		finally
    		{
    			IoUtil.closeQuietly(fis);
    			IoUtil.closeQuietly(fos);
    		}
    		
    		result = true;
    	}
		return result; 
	}
	
    /**
     * Copies regular files by name and recurses into subfolders; a file whose copy fails is logged
     * and skipped, and the result is true whenever the source exists.
     */
    private boolean copyDirectory(String source, String destination) 
    { 
    	boolean result = false;

        File file = new File(source);
    	File newFile = new File(destination);
    	if(file.exists())
    	{
    		if(!newFile.exists())
    		{
    			newFile.mkdirs();
    		}
    		FileInputStream fis = null;
    		FileOutputStream fos = null;
    		System.out.println("cpoy start");
    		File [] files = file.listFiles();
    		for(int i = 0; i < files.length; i++)
    		{
    			if(files[i].isFile())
    			{
    				try 
    				{
    					fis = new FileInputStream(files[i]);
    				} 
    				catch (FileNotFoundException e1) 
    				{
    					e1.printStackTrace();
    				}
    				
    				try
    				{
    	    			//新建文件和文件夹
    					File newFileCopy = new File(destination + "/" + files[i].getName());
    					
        				fos = new FileOutputStream(newFileCopy); 
    				}
    				catch(FileNotFoundException e)
    				{
    					e.printStackTrace();
    				}
    				
    				try
    	    		{
    	    			byte [] bt = new byte[5*1024];
    					int length = 0;
    	    			while(true)
    	    			{	
    	    				length = fis.read(bt);
    	    				
    	    				if(length == -1)
    	    				{
    	    					break;
    	    				}
    	    				fos.write(bt, 0, length);
    	    			}
    	    			fos.flush();
    	    		}
    	    		catch (IOException e)
    	    		{
    	    			e.printStackTrace();
    	    		}
    	    		finally
    	    		{
    	    			IoUtil.closeQuietly(fis);
    	    			IoUtil.closeQuietly(fos);
    	    		}
    			}
    			else
    			{
    				copyDirectory(source+"/"+files[i].getName(), destination+"/"+files[i].getName()); 
    			}    		
    		}
    		result = true;
    	}
		return result; 
	}
	
	
	/**
	 * Returns the first qualifying child in listFiles order, which File does not guarantee, or an
	 * empty string when dir is a file, is missing or has no match.
	 */
	private String findObbDir(File dir) 
	{
		String obbPath = "";
		if(dir.isFile())
			return obbPath;
		else if(dir.isDirectory())
		{
			File [] files = dir.listFiles();
			for(File f : files) 
			{
				if(f.isDirectory())
				{
					obbPath = f.getAbsolutePath();
					break;
				}
				else if(f.getName().indexOf(".obb") != -1)
				{
					obbPath = f.getAbsolutePath();
					break;
				}
			}
		}
		return obbPath;
	}

	/**
	 * Children are deleted before their folder because File.delete cannot remove a non-empty
	 * directory; a missing path does nothing.
	 */
	private void deleteRecursively(File root) 
	{
		if (root.isFile()) 
		{
			root.delete();
		} 
		else if (root.isDirectory()) 
		{
			File[] files = root.listFiles();
			if (files == null || files.length == 0) 
			{
				root.delete();
			}
			else 
			{
				for (int i = 0; i < files.length; i++) 
				{
					deleteRecursively(files[i]);
				}
				root.delete();
			}
		}
	}
	/**
	 * Case-insensitive substring match over the direct children only; returns the first match's
	 * path, or an empty string.
	 */
	private String findFileByName(String strName,String strDir) 
	{
		String result = "";
        File dir = new File(strDir);
         
		for (File f : dir.listFiles()) 
		{
			String name = f.getName().toLowerCase();
			if (name.indexOf(strName.toLowerCase()) >= 0) 
			{
                result += f.getPath();
				break;
			}
		}
		return result.equals("")?"":result;
	}
}

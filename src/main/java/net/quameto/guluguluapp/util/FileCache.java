/*
 * Stores and reads string content in files under StorageUtils.getDataCacheDir(). Each file is
 * named by the MD5 hex of a caller-given key, so arbitrary keys map to flat file names. Reads
 * return null for a null key or a missing file. Writes are skipped for empty content or an empty
 * key, and I/O errors are printed and swallowed.
 */
package net.quameto.guluguluapp.util;

import android.text.TextUtils;

import java.io.File;

public class FileCache {

    public static String readCacheFile(final String codingFileName) {
        String fileContent = null;
        if (codingFileName != null) {
            final File file = new File(StorageUtils.getDataCacheDir(), getFieCacheFileName(codingFileName));
            if (file.exists() && file.isFile()) {
                fileContent = StorageUtils.readFileToString(file);
            }
        }
        
        return fileContent;
    }

    public static void writeCacheFile(final String fileContent, final String codingFileName) {
        if (!TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(codingFileName)) {
            final File fileDir = new File(StorageUtils.getDataCacheDir());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            final File file = new File(fileDir, getFieCacheFileName(codingFileName));
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                StorageUtils.writeStringToFile(file, fileContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the key unchanged when it is null or when hashing throws, so the raw key then
     * becomes the file name.
     */
    public static String getFieCacheFileName(final String strPara) {
        String codingFileName = strPara;
        try {
            if (strPara != null) {
                codingFileName = Md5Hex.md5Hex(strPara);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return codingFileName;
    }

}

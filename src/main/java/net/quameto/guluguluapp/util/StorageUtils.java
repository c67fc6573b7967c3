/*
 * Resolves the app's storage directories and reads and writes files in them: bitmaps, text,
 * serialized objects, gallery copies and face-package zips. Most paths hang off getBaseDir, which
 * picks the external gulugulu folder when storage is mounted and the app's internal files folder
 * otherwise. Several getters cache their path in a static field on the first call and create the
 * folder as needed. Face packages flow through importFaceZip: it unzips into a hidden folder under
 * the face directory, converts the comma-separated list with migrateFaceList, and saves the result
 * with saveObjectAsync on an ObjectSaveThread.
 */
package net.quameto.guluguluapp.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.facecenter.model.LocalFaceModel;

public final class StorageUtils {

    /**
     * Computed once at class load from the external storage root, whether or not it is mounted.
     * getAudioDir, getCatchDir and getQrCodeDir use it directly rather than going through
     * getBaseDir.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory()
            .toString()
            + "/gulugulu";
    private static final String AUDIO_DIR = ROOT_DIR + File.separator + "audio";

    /**
     * Filled by the lazy getters below on their first call. The base directory chosen at that
     * moment stays in use even if the mount state changes later.
     */
    private static String screenshotDir;
    private static String gameApkDir;
    private static String postCacheDir;
    private static String pictureCacheDir;
    private static String localPictureCacheDir;
    private static String imageDir;
    private static String tempCompressDir;
    private static String currentUserCircleDir;
    private static String voiceDir;
    private static String updateDir;

    /**
     * Returns available() of a fresh stream on the file, which for a regular file is usually its
     * remaining byte count. A missing or unopenable file reports the 4 MiB default, 4194304.
     */
    public static long getAvailableSize(File file) {
        long size = 4 * 1024 * 1024;
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }
        return size;
    }

    /**
     * The format follows the name's extension, so "shot.png" passes "png" to
     * BitmapUtil.getCompressFormat.
     */
    public static String saveBitmap(Bitmap finalBitmap, String fileName, int compressQuality) {
        return saveBitmapWithFormat(finalBitmap, fileName, compressQuality,
                getFileExtension(fileName));
    }

    public static String saveBitmapWithFormat(Bitmap finalBitmap, String fileName,
            int compressQuality, String formatName) {

        // Creates the base directory and then the target's own parent folders, so a fileName
        // outside the base directory still gets its folders.
        File dir = new File(getBaseDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finalBitmap.extractAlpha();
        if (os != null) {
            // compressQuality goes straight to Bitmap.compress, where Android expects a value from
            // 0 to 100.
            finalBitmap.compress(BitmapUtil.getCompressFormat(formatName),
                    compressQuality, os);
        }

        // If the stream failed to open, os is null. compress() is skipped, and the null met by
        // flush() is caught below.
        try {
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whatever happened above; errors along the way are only printed.
        return file.getAbsolutePath();
    }

    /**
     * Only the shared folder is created. The facePackageName appended after its trailing slash is
     * returned as a path and is not made.
     */
    public static String getCurrentUserCircleDir(String facePackageName) {
        if (currentUserCircleDir == null) {
            currentUserCircleDir = getBaseDir() + "/.currentUserCircle/";
            ensureDir(currentUserCircleDir);
        }
        return currentUserCircleDir + facePackageName;
    }

    public static void ensureBaseDir() {
        File dir = new File(getBaseDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Null or empty content leaves the file untouched, not even created or truncated. Otherwise
     * the bytes use the platform default charset and replace the old content.
     */
    public static void writeStringToFile(File file, String content) throws IOException {
        if (!TextUtils.isEmpty(content)) {
            BufferedOutputStream bufOs = new BufferedOutputStream(new FileOutputStream(file));
            bufOs.write(content.getBytes());
            bufOs.flush();
            bufOs.close();
        }
    }

    public static void copyImageToGallery(File file, String destFile, String externalBasePath) {

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            if (file.exists()) {
                input = new FileInputStream(file.getPath());
                output = new FileOutputStream(destFile);
                byte[] buff = new byte[1024 * 5];
                int current = -1;
                while ((current = input.read(buff)) != -1) {
                    output.write(buff, 0, current);
                }
                output.flush();
                output.close();

                input.close();
            }
            ToastUtil.showToast(ContentTextUtils.getFormattedString(R.string.image_saved_to_x_format,
                    new Object[]{destFile}));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + destFile);
            intent.setData(uri);
            YoYoApplication.getInstance().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.image_save_fail);
        } finally {
            try {
                input.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                output.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lock only covers starting the thread. The write itself runs on the new ObjectSaveThread,
     * and writeObjectToFile takes its own lock.
     */
    public synchronized static void saveObjectAsync(final String fullPath, final Object obj) {
        new ObjectSaveThread(fullPath, obj).start();
    }

    /**
     * Reads the list from the hidden face folder, one face per line. It rewrites the list in the
     * same folder as a serialized List of LocalFaceModel, under the same name with a leading dot.
     */
    public static void migrateFaceList(String directory, String configFileName) {
        File oldList = new File(getFacePath("." + directory) + File.separator + configFileName);
        if (oldList.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(oldList));
                String line = null;
                List<LocalFaceModel> list = null;
                // Stops at end of file, where readLine returns null, or at the first blank line;
                // any lines after a blank one are not read.
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    if (list == null)
                        list = new ArrayList<LocalFaceModel>();
                    LocalFaceModel model = new LocalFaceModel();
                    String[] ss = line.split(",");
                    // Fields map by position: "a,b,c" sets bigFaceName to a, samllFaceName to b
                    // and desc to c. Any fourth or later field overwrites gifUrl, so "a,b,c,d,e"
                    // leaves gifUrl as e.
                    for (int i = 0; i < ss.length; i++) {
                        if (i == 0)
                            model.bigFaceName = ss[i];
                        else if (i == 1)
                            model.samllFaceName = ss[i];
                        else if (i == 2)
                            model.desc = ss[i];
                        else
                            model.gifUrl = ss[i];
                    }
                    list.add(model);
                }
                reader.close();
                // With no lines read, list stays null and the old file is kept. The list is
                // already in memory, so deleting the old file does not affect the save thread's
                // write.
                if (list != null) {
                    saveObjectAsync(
                            getFacePath("." + directory) + File.separator + "." + configFileName,
                            list);
                    oldList.delete();
                }
            } catch (IOException e) {
                // read failures reach the caller unchanged
                throw StorageUtils.<RuntimeException>sneakyThrow(e);
            }
        }
    }

    /**
     * Not cached: each call checks the mount state again.
     */
    public static String getBaseDir() {
        if (isExternalStorageMounted()) {
            return ROOT_DIR;
        } else {
            return getInternalBaseDir();
        }
    }

    /**
     * Extracts every non-directory entry flat into targetDir, keeping only the last part of the
     * entry's name. It returns the name of the last entry that starts with "profile", or null if
     * none does or the archive fails. For example, the entry faces/profile.txt is written to
     * targetDir/profile.txt and gives "profile.txt".
     */
    public static String unzipProfileFile(File zipFile, String targetDir) {
        String profileName = null;
        InputStream inputStream = null;
        OutputStream o = null;
        ZipFile archive = null;
        try {
            archive = new ZipFile(zipFile);
            for (Enumeration<?> e = archive.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (!entry.isDirectory()) {
                    File file = new File(targetDir + File.separator + entry.getName());
                    String filePath = file.getName();
                    if (!TextUtils.isEmpty(filePath) && filePath.startsWith("profile")) {
                        profileName = filePath;
                    }
                    o = new BufferedOutputStream(new FileOutputStream(new File(targetDir
                            + File.separator + filePath)));
                    inputStream = new BufferedInputStream(archive.getInputStream(entry));
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf, 0, 1024)) != -1) {
                        o.write(buf, 0, len);
                    }
                    o.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return profileName;
    }

    /**
     * Creates both the face directory and the named subfolder, so ".pack" yields the base
     * directory plus /.face/.pack, ready to write into.
     */
    public static String getFacePath(String path) {
        String faceDir = getFaceDir();
        String facePath = faceDir + File.separator + path;
        ensureDir(facePath);
        return facePath;
    }

    /**
     * Opening with append set to false truncates any existing file. The flush pushes out the
     * stream header written by the constructor. The class-wide lock stops concurrent saves from
     * interleaving their writeObject calls.
     */
    public static void writeObjectToFile(String fullPath, Object obj) {
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(fullPath, false));
            synchronized (ObjectOutputStream.class) {
                os.flush();
                os.writeObject(obj);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses getAvailableSize, so a 3145728-byte file is still small. A missing file reports 4 MiB
     * and so counts as not small.
     */
    public static boolean isSmallFile(File f) {
        return getAvailableSize(f) <= (3 * 1024 * 1024);
    }

    public static String getInternalBaseDir() {
        return YoYoApplication.getInstance().getFilesDir().toString() + "/gulugulu";
    }

    /**
     * Decodes as UTF-8 and appends "\n" after every line, including the last, so a file holding
     * "a\nb" reads back as "a\nb\n". An empty file gives "" and any failure gives null.
     */
    public static String readFileToString(File configFile) {
        String content = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(configFile), "utf-8"));
            StringBuffer temp = new StringBuffer();
            String tempCache = null;
            while ((tempCache = reader.readLine()) != null) {
                temp.append(tempCache).append("\n");
            }
            content = temp.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Null or empty input does nothing, and directories and missing paths are ignored.
     */
    public static final void deleteFile(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            File file = new File(fileUrl);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public static String getAudioDir() {
        return AUDIO_DIR;
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz" and "name" gives "". A null name
     * throws NullPointerException.
     */
    public static String getFileExtension(String fileName) {
        return (fileName.contains(".")) ? fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()) : "";
    }

    public static String getQrCodeDir() {
        String path = StorageUtils.ROOT_DIR + "/二维码";
        ensureDir(path);
        return path;
    }

    public static boolean isEmptyString(String data) {

        return ContentTextUtils.isEmptyOrLocalPath(data);
    }

    /**
     * Returns null when the file is missing or reading fails, so callers must treat null as no
     * saved object. Reads share a lock on ObjectInputStream.class.
     */
    public static Object readObjectFromFile(String fullPath) {
        Object obj = null;
        File fullFilePath = new File(fullPath);
        if (fullFilePath.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(fullPath));
                synchronized (ObjectInputStream.class) {
                    obj = ois.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return obj;
    }

    public static String getImageDir() {
        if (imageDir == null) {
            imageDir = getBaseDir() + "/image";
            ensureDir(imageDir);
        }
        return imageDir;
    }

    public static String getTempCompressDir() {
        if (tempCompressDir == null) {
            tempCompressDir = getBaseDir() + "/.tempcompress";
            ensureDir(tempCompressDir);
        }
        return tempCompressDir;
    }

    /**
     * The zip at faceDir/packageName is extracted into faceDir/.packageName, the profile file
     * found there is migrated, and then the zip is deleted. An IOException rethrown from
     * migrateFaceList lands in the catch below, so the zip is kept in that case.
     */
    public static String importFaceZip(String packageName) {
        String profileName = null;
        try {
            String path = StorageUtils.getFaceDir() + File.separator + packageName;
            profileName = StorageUtils.unzipProfileFile(new File(path),
                    StorageUtils.getFacePath("." + packageName));
            StorageUtils.migrateFaceList(packageName, profileName);
            File removeZip = new File(path);
            if (removeZip.exists()) {
                removeZip.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileName;
    }

    public static String getScreenshotDir() {
        if (screenshotDir == null) {
            screenshotDir = getBaseDir() + "/screenshot";
            ensureDir(screenshotDir);
        }
        return screenshotDir;
    }

    private static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String getUpdateDir() {
        if (updateDir == null) {
            updateDir = getBaseDir() + "/update";
            ensureDir(updateDir);
        }
        return updateDir;
    }

    public static String getPostCacheDir() {
        if (postCacheDir == null) {
            postCacheDir = getBaseDir() + "/post_cache";
            ensureDir(postCacheDir);
        }
        return postCacheDir;
    }

    public static String getPictureCacheDir() {
        if (pictureCacheDir == null) {
            pictureCacheDir = getBaseDir() + "/picture_cache";
            ensureDir(pictureCacheDir);
        }
        return pictureCacheDir;
    }

    public static String getLocalPictureCacheDir() {
        if (localPictureCacheDir == null) {
            localPictureCacheDir = getBaseDir() + "/local_picture_cache";
            ensureDir(localPictureCacheDir);
        }
        return localPictureCacheDir;
    }

    public static String getVoiceDir() {
        if (voiceDir == null) {
            voiceDir = getBaseDir() + "/voice";
            ensureDir(voiceDir);
        }
        return voiceDir;
    }

    /**
     * Unlike the other cached getters, this one checks and creates the folder on every call.
     */
    public static String getGameApkDir() {
        if (gameApkDir == null) {
            gameApkDir = getBaseDir() + "/gameAPK";
        }
        ensureDir(gameApkDir);
        return gameApkDir;
    }

    public static String getCatchDir() {
        return new StringBuffer().append(ROOT_DIR).append("/catch").toString();
    }

    /**
     * Not cached. This getter, like the gif and face getters below, rebuilds its path from
     * getBaseDir and makes sure the folder exists on every call.
     */
    public static String getDataCacheDir() {
        String dataCacheDir = getBaseDir() + "/dataCache";
        ensureDir(dataCacheDir);
        return dataCacheDir;
    }

    public static String getGifCacheDir() {
        String gifCacheDir = getBaseDir() + "/.gif_cache";
        ensureDir(gifCacheDir);
        return gifCacheDir;
    }

    public static String getFaceDir() {
        String getFaceDir = getBaseDir() + File.separator + ".face";
        ensureDir(getFaceDir);
        return getFaceDir;
    }

    /**
     * Only MEDIA_MOUNTED counts. Read-only media returns false, which sends getBaseDir to internal
     * storage.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

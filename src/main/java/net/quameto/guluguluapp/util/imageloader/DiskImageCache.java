/*
 * Bitmap cache on disk that writes JPEG files into one directory and keeps key-to-path entries in
 * an access-ordered map, whose first entry is the least recently used. File paths come from the
 * key's last path segment, so keys sharing that segment share one file. get and containsImage
 * register files already on disk. put trims by entry count and total bytes after each successful
 * write.
 */
package net.quameto.guluguluapp.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.quameto.guluguluapp.util.BitmapUtil;

public class DiskImageCache
{
        private static final FilenameFilter cacheFileFilter = new CacheFileFilter();
        private final int maxEntries;
        private int entryCount;
        /**
         * Running byte total, kept as an int and adjusted by file lengths as entries are added or
         * evicted.
         */
        private int totalBytes;
        private long maxBytes;
        private Bitmap.CompressFormat format;
        private int quality;
        private final int bufferSize;
        public final Map<String, String> entries;
        private final File directory;

        private DiskImageCache(File directory, long maxBytes)
        {
                this.maxEntries = 1000;
                this.entryCount = 0;
                this.totalBytes = 0;
                // This default is always replaced by the constructor's maxBytes argument below.
                this.maxBytes = 41943040L;
                this.format = Bitmap.CompressFormat.JPEG;
                this.quality = 75;
                this.bufferSize = 40960;
                // The true flag selects access order: each get or put of a key moves it to the
                // end, so trimToSize evicts from the front.
                this.entries = Collections.synchronizedMap(new LinkedHashMap(32, 0.75F, true));
                this.directory = directory;
                this.maxBytes = maxBytes;
        }

        public static File getCacheFile(Context context, String name)
        {
            File dir = context.getCacheDir();
            return new File(dir.getAbsolutePath() + File.separator + name);
        }


        /**
         * Appends the key's text from its last separator onward to the directory path. For
         * example, key "a/b/img.jpg" with dir /cache gives "/cache/img.jpg". A key with no
         * separator yields null.
         */
        public static String buildPath(File dir, String key)
        {
                int i = key.lastIndexOf(File.separator);
                if (i != -1)
                {
                    return dir.getAbsolutePath() + key.substring(i, key.length());
                }
                return null;
        }

        /**
         * mkdir creates only the last missing level. The method returns null when the path is
         * still not a writable directory, so callers must check for null.
         */
        public static DiskImageCache open(Context context, File dir, long maxBytes)
        {
                if(!dir.exists()){
                    dir.mkdir();
                }
                if ((!dir.isDirectory()) || (!dir.canWrite()))
                        return null;

                return new DiskImageCache(dir, maxBytes);
        }

        // Evicts at most four of the least recently used entries per call
        private void trimToSize()
        {
                for (int i = 0; i < 4; i++)
                {
                        // Stops as soon as both limits hold: at most 1000 entries and at most
                        // maxBytes bytes.
                        if ((this.entryCount <= 1000) && (this.totalBytes <= this.maxBytes))
                                break;
                        Map.Entry entry = (Map.Entry)this.entries.entrySet().iterator().next();
                        File file = new File((String)entry.getValue());
                        // The length is read before deleting, because a deleted file reports
                        // length 0.
                        long length = file.length();
                        this.entries.remove(entry.getKey());
                        file.delete();
                        this.entryCount = this.entries.size();
                        this.totalBytes = ((int)(this.totalBytes - length));
                }
        }

        private void putEntry(String key, String path)
        {
                this.entries.put(key, path);
                this.entryCount = this.entries.size();
                this.totalBytes = ((int)(this.totalBytes + new File(path).length()));
        }

        private boolean compressToFile(Bitmap bitmap, String path)
                throws IOException
        {
                OutputStream stream = null;
                try
                {
                        stream = new BufferedOutputStream(new FileOutputStream(path), 40960);

                        // Returns compress's result. The finally block still flushes and closes
                        // the stream when compress fails or throws.
                        return bitmap.compress(this.format, this.quality, stream);
                }
                finally
                {
                        if (stream != null)
                        {
                                stream.flush();
                                stream.close();
                        }
                }
        }

        public Bitmap get(String key)
        {
                // Locks the same map that put synchronizes on, so this lookup cannot interleave
                // with a write.
                synchronized (this.entries)
                {
                    try
                    {
                            String value = this.entries.get(key);
                            if (value != null)
                                return BitmapUtil.decodeFile(value);

                            // On a map miss the file at buildPath is checked. An existing file is
                            // registered as an entry before it is decoded.
                            value = buildPath(this.directory, key);
                            File file = new File(value);
                            if (!file.exists())
                                return null;

                            putEntry(key, value);
                            return BitmapUtil.decodeFile(value);
                    }
                    catch(OutOfMemoryError ex){
                        ex.printStackTrace();
                        Runtime.getRuntime().gc();
                    }
                }

                return null;
        }

        public void put(String key, Bitmap value)
        {
           synchronized (this.entries){
            // A key already in the map is never rewritten, even with a different bitmap.
            if (entries.get(key) != null){
                return;
            }
            String path = buildPath(directory, key);
            try
            {
                // Only a successful compress registers the entry and trims. I/O errors leave the
                // map unchanged.
                if(compressToFile(value, path))
                {
                    putEntry(key, path);
                    trimToSize();
                }
            }
            catch(FileNotFoundException e){
            }
            catch(IOException e)
            {
            }


           }
        }

        /**
         * A file found on disk is registered here, so a later get reads its path from the map.
         */
        public boolean containsImage(String key)
        {
                if (this.entries.containsKey(key))
                    return true;

                String value = buildPath(this.directory, key);
                if(TextUtils.isEmpty(value)){
                    return false;
                }
                File temp = new File(value);
                if(temp != null && temp.exists()){
                    putEntry(key, value);
                    return true;
                }else {
                    return  false;
                }
        }


}

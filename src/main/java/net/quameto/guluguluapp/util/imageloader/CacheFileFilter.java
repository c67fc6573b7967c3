/*
 * Filename filter that accepts only names beginning with "cache_". The match is case-sensitive and
 * ignores the directory.
 */
package net.quameto.guluguluapp.util.imageloader;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter
        implements FilenameFilter
{
    public boolean accept(File dir, String filename)
    {
        return filename.startsWith("cache_");

    }
}

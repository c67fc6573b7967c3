/*
 * A RandomAccessFile that, after every buffer write, reports how many bytes it has written since
 * it was opened, so DownloadTask can track progress.
 */
package net.quameto.guluguluapp.module.download.services;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressRandomAccessFile extends RandomAccessFile {

    final DownloadTask owner;

    private int writtenBytes = 0;

    public ProgressRandomAccessFile(DownloadTask owner, File file, String mode)
            throws FileNotFoundException {
        super(file, mode);
        this.owner = owner;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        super.write(buffer, offset, count);
        // Counts only the bytes written through this object, so a resumed file starts from 0 and
        // the task adds resumeOffset itself.
        writtenBytes += count;
        owner.onProgress(new Integer(writtenBytes));
    }
}

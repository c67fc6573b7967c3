/*
 * Download failure raised when the target file already exists; it carries only a message.
 */
package net.quameto.guluguluapp.module.download.error;

public class FileAlreadyExistException extends DownloadException {
    private static final long serialVersionUID = 1L;

    public FileAlreadyExistException(String detailMessage) {
        super(detailMessage);
    }

}

/*
 * Download failure for lack of memory or space, carrying only a message.
 */
package net.quameto.guluguluapp.module.download.error;

public class NoMemoryException extends DownloadException {
    private static final long serialVersionUID = 1L;

    public NoMemoryException(String detailMessage) {
        super(detailMessage);
    }

}

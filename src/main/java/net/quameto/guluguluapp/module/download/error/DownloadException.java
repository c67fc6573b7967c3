/*
 * Base exception for download failures, carrying an optional extra string alongside the message.
 */
package net.quameto.guluguluapp.module.download.error;

public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the one-argument constructor is used.
     */
    private String mExtra;

    public DownloadException(String detailMessage, String extra) {
        super(detailMessage);
        this.mExtra = extra;
    }
    public DownloadException(String detailMessage) {
        super(detailMessage);

    }

    public String getExtra() {
        return mExtra;
    }
}

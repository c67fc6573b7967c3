/*
 * Runs one download on whatever thread executes run(): onStart, then the HTTP transfer, then
 * onDownloadFinished reports to the DownloadListener. Bytes are written to a temp file through
 * ProgressRandomAccessFile, whose writes call onProgress so percent and speed update. On success
 * the temp file is renamed to the target, and type 1 or type 3 models are recorded in the face or
 * game database. A temp file left by an earlier run is resumed with an HTTP Range request, and
 * resumeOffset carries its length into the progress figures. cancel() only sets a flag, which the
 * copy loop checks between reads.
 */
package net.quameto.guluguluapp.module.download.services;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.common.db.GameDb;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.download.error.FileAlreadyExistException;
import net.quameto.guluguluapp.module.download.error.NoMemoryException;
import net.quameto.guluguluapp.module.download.http.HttpClientHelper;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.module.download.storage.StorageUtil;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.util.StorageUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask implements Runnable {

    private DownloadingModel model;

    /**
     * Partial data is written here; it is renamed to targetFile only after a successful,
     * uncancelled run.
     */
    private File tempFile;

    private File targetFile;

    private DownloadListener listener;

    /**
     * Set by runDownload when download throws; a non-null value makes onDownloadFinished report
     * onError.
     */
    private Throwable error = null;

    private HttpClientHelper httpClient;

    private RandomAccessFile outputFile;

    private HttpResponse response;

    private HttpGet request;

    /**
     * Checked by copyStream before each read, so the transfer stops at the next buffer boundary.
     */
    private boolean cancelled = false;

    /**
     * Set in onStart; elapsedTime and speed are measured from this time.
     */
    private long startTime;

    private long elapsedTime;

    /**
     * 上一次已经下载的大小
     */
    private long resumeOffset;

    /**
     * 本次下载大小
     */
    private long bytesRead;

    /**
     * Content-Length of the first response; -1 when the server sends none.
     */
    private long totalSize;

    /**
     * Last reported whole percent of (bytesRead + resumeOffset) over totalSize.
     */
    private long percent;

    /**
     * Bytes per millisecond for this run only.
     */
    private long speed;

    private Context context;

    /**
     * Result of importing the face zip, set after a type 1 download.
     */
    private String tag;

    public DownloadTask(Context context, DownloadingModel model,
            DownloadListener onDownloadListener) {
        this.model = model;

        this.listener = onDownloadListener;

        // Without explicit paths, both files go in model.getDir() and are named by download id;
        // for example, dir "/d" and id "42" give "/d/42" and "/d/temp_42".
        String filePath = model.getFilePath();

        if (TextUtils.isEmpty(filePath)) {
            filePath = model.getDir() + File.separator + model.getDownloadId();
        }

        targetFile = new File(filePath);

        String tempFilePath = model.getTempFilePath();
        
        if (TextUtils.isEmpty(tempFilePath)) {
            tempFilePath = model.getDir() + File.separator + "temp_" + model.getDownloadId();
        }

        tempFile = new File(tempFilePath);

        this.context = context;
    }

    /**
     * Returns the bytes copied in this run, or totalSize when the target is already complete, or 0
     * when the temp file already holds the whole file. Every failure is thrown for runDownload to
     * record.
     */
    private long download() throws NetworkErrorException, FileAlreadyExistException,
            NoMemoryException, IOException {

        Log.v("DownloadTask", "totalSize: " + totalSize);

        // Fails before any connection is opened.
        if (!NetworkUtil.isNetworkAvailable()) {
            throw new NetworkErrorException("Network blocked.");
        }

        httpClient = HttpClientHelper.create("DownloadTask");

        request = new HttpGet(model.getUrl());
        HttpConfigurationUtil.setReferer(request);
        response = httpClient.execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        // Only 200 counts as success; 404 and 500 get their own messages and every other code gets
        // a generic one.
        if (statusCode != HttpStatus.SC_OK) {
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                throw new NetworkErrorException("文件不存在.");
            } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                throw new NetworkErrorException("服务器错误.");
            }
            throw new NetworkErrorException("下载失败.");
        }

        totalSize = response.getEntity().getContentLength();

        // A target whose length equals Content-Length counts as finished; resumeOffset is set so
        // that getDownloadedBytes reports the full size.
        if (targetFile.exists()) {
            if (totalSize == targetFile.length()) {
                // 已经完整的下载完成
                Log.v(null, "Output file already exists. Skipping download.");
                resumeOffset = targetFile.length();
                return totalSize;
            }
        }

        if (tempFile.exists()) {
            // To resume, the first response is dropped and the same request is sent again with a
            // Range that starts at the temp file's length; for example, a 3000-byte temp file asks
            // for "bytes=3000-".
            request.addHeader("Range", "bytes=" + tempFile.length() + "-");
            resumeOffset = tempFile.length();

            httpClient.release();
            httpClient = HttpClientHelper.create("DownloadTask");
            response = httpClient.execute(request);

            int rangeStatus = response.getStatusLine().getStatusCode();
            // A 206 reply keeps resumeOffset and appends to the temp file; the other branches
            // handle servers that ignore or reject the range.
            if (rangeStatus == HttpStatus.SC_OK) {
                // Full body returned: start the temp file over.
                tempFile.delete();
                resumeOffset = 0;
            } else if (rangeStatus == 416 && tempFile.length() == totalSize) {
                // Temp file already holds the whole file.
                return 0;
            } else if (rangeStatus != HttpStatus.SC_PARTIAL_CONTENT) {
                throw new NetworkErrorException("下载失败.");
            }

            Log.v("DownloadTask", "File is not complete, download now.");
            Log.v("DownloadTask", "File length:" + tempFile.length() + " totalSize:"
                    + totalSize);
        }

        long storage = StorageUtil.getAvailableBytes();
        Log.i(null, "storage:" + storage + " totalSize:" + totalSize);
        // Only the missing bytes must fit: with totalSize 10000 and a 3000-byte temp file, 7000
        // bytes of free space are needed.
        if (totalSize - tempFile.length() > storage) {
            throw new NoMemoryException("存储空间不足.");
        }

        // Each write through this file calls onProgress with the number of bytes written so far in
        // this run.
        outputFile = new ProgressRandomAccessFile(this, tempFile, "rw");

        // A call with two arguments sets totalSize instead of reporting progress; see onProgress.
        onProgress(new Integer(0), new Integer((int) totalSize));

        int bytesCopied = copyStream(response.getEntity().getContent(), outputFile);

        // A short transfer is an error unless the size is unknown (-1) or the task was cancelled;
        // for example, resumeOffset 3000 plus 7000 copied must equal 10000.
        if ((resumeOffset + bytesCopied) != totalSize && totalSize != -1
                && !cancelled) {
            throw new IOException("下载不成功: " + bytesCopied + " != " + totalSize);
        }

        Log.v("DownloadTask", "Download completed successfully.");
        return bytesCopied;
    }

    /**
     * Appends the stream to the end of os and returns the bytes written, or -1 if either argument
     * is null. The loop ends at end of stream or on cancel. It fails if the network drops or if
     * speed stays 0 for more than 30 seconds. The finally block releases the HTTP client and
     * closes the streams even when the copy fails.
     */
    public int copyStream(InputStream is, RandomAccessFile os) throws NetworkErrorException,
            IOException {
        if (is == null || os == null) {
            return -1;
        }

        byte buf[] = new byte[8 * 1024];
        BufferedInputStream bis = new BufferedInputStream(is, buf.length);
        int total = 0;
        int bytesRead = 0;

        long lastAvailableTime = -1;

        Log.v("DownloadTask", "length" + os.length());

        try {
            // Seeking to the current length keeps the bytes of a resumed temp file and appends
            // after them.
            os.seek(os.length());
            while (!cancelled) {
                bytesRead = bis.read(buf, 0, buf.length);

                if (bytesRead == -1) {
                    break;
                }

                os.write(buf, 0, bytesRead);
                total += bytesRead;

                if (!NetworkUtil.isNetworkAvailable()) {
                    throw new NetworkErrorException("网络不可用.");
                }

                // speed is refreshed by onProgress after each write; any nonzero value resets the
                // zero-speed timer.
                if (speed != 0) {
                    lastAvailableTime = -1;
                } else {
                    if (lastAvailableTime > 0) {
                        long timeout = System.currentTimeMillis() - lastAvailableTime;
                        if (timeout > 30 * 1000) {
                            // 如果继续下载速度超过30S为0的话，说明已经超时了
                            throw new ConnectTimeoutException("连接超时.");
                        }
                    } else {
                        lastAvailableTime = System.currentTimeMillis();
                    }
                }
            }
        } finally {
            httpClient.release();
            httpClient = null;
            os.close();
            bis.close();
            is.close();
        }
        return total;
    }

    /**
     * Turns every exception from download into the error field and returns -1, so run never
     * throws. The finally block releases the client only if copyStream has not already cleared it.
     */
    protected Long runDownload(final Void... notNeeded) {
        try {
            long downloadedSize = download();
            return downloadedSize;
        } catch (NetworkErrorException e) {
            error = e;
        } catch (FileAlreadyExistException e) {
            error = e;
        } catch (NoMemoryException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        } catch (Exception e) {
            error = e;
        } finally {
            if (httpClient != null) {
                httpClient.release();
            }
        }

        return -1L;
    }

    public DownloadingModel getModel() {
        return model;
    }

    protected void onDownloadFinished(final Long result) {
        // Success needs a result other than -1, no cancel and no error. Anything else, a cancelled
        // run included, reaches listener.onError, and for a cancelled run error is null.
        if (result != -1 && !cancelled && error == null) {
            tempFile.renameTo(targetFile);

            // The type selects the post-processing: 1 imports the face zip and stores the face, 3
            // stores a game item, and other types only notify the listener.
            if (model.type == 1) {
                // face package
                setTag(StorageUtils.importFaceZip(this.getDownloadId()));

                FaceDb.insertOrUpdateFace((FaceItemModel) model);
            } else if (model.type == 3) {
                // game
                try {
                    // Exceptions from the game insert are swallowed, so onComplete is still
                    // called.
                    GameDb.insert((GameCenterItem) model);
                } catch (Throwable e) {

                }
            }

            if (listener != null) {
                listener.onComplete(this);
            }
        } else {
            if (error != null) {
                Log.v("DownloadTask", "Download failed." + error.getMessage());
            }
            if (listener != null) {
                listener.onError(this, error);
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Called with one value (the bytes written so far in this run), it updates percent and speed.
     * Called with two values, it only stores the second as totalSize. Type 2 tasks skip all of
     * this, so their percent and speed stay 0.
     */
    protected void onProgress(final Integer... progress) {
        if (getType() == 2) {
            return;
        }

        if (progress.length > 1) {
            totalSize = progress[1];
            // With an unknown length (-1), the listener gets onError at once, before any bytes are
            // copied, and the download itself goes on.
            if (totalSize == -1 && listener != null) {
                listener.onError(this, error);
            }
            return;
        }

        elapsedTime = System.currentTimeMillis() - startTime;

        bytesRead = progress[0];

        // The listener fires only when the percent rises by at least one. With totalSize 10000,
        // resumeOffset 3000 and 1200 bytes read, (4200*100)/10000 = 42, which is reported only if
        // percent was 41 or lower.
        if (((bytesRead + resumeOffset) * 100) / totalSize - percent >= 1) {
            percent = ((bytesRead + resumeOffset) * 100) / totalSize;

            if (listener != null) {
                listener.onProgress(this);
            }
        }

        // resumeOffset is excluded from the speed: 1200 bytes read in 400 ms give 3.
        speed = bytesRead / elapsedTime;
    }

    public String getUrl() {
        // Returns an empty string instead of null, so callers can compare or display the value
        // directly.
        return model.getUrl() == null ? "" : model.getUrl();
    }

    public String getDownloadId() {
        return model.getDownloadId();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public long getPercent() {
        return percent;
    }

    public long getDownloadedBytes() {
        // Adds the bytes from earlier runs to this run's bytes, the same numerator that percent
        // uses.
        return bytesRead + resumeOffset;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getSpeed() {
        return speed;
    }

    protected void onStart() {
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(this);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public String getErrorMessage() {
        return error != null ? error.getMessage() : "";
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return model == null ? 0 : model.type;
    }

    public String getFilePath() {
        return targetFile.getPath();
    }

    @Override
    public void run() {
        // The order is fixed: onStart sets startTime before progress needs it, and
        // onDownloadFinished always runs, with -1 as the result on failure.
        onStart();
        Long result = runDownload();
        onDownloadFinished(result);

    }
}

/*
 * Remote interface of the download service: DownloadServiceStub dispatches binder calls to these
 * methods and DownloadServiceBinder implements them.
 */
package net.quameto.guluguluapp.module.download.services;

import android.os.IInterface;

public interface IDownloadService extends IInterface {

    public void startManage();

    public void addTask(String url, String title);

    public void pauseTask(String url, String title);

    public void resumeTask(String url, String title);

    public void removeTask(String url, String title);
}

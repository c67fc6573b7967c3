/*
 * Service-side implementation of the download binder. Calls decoded by DownloadServiceStub arrive
 * here and are passed to the static manager of DownloadingService.
 */
package net.quameto.guluguluapp.module.download.services;

import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.util.DebugLogcat;

class DownloadServiceBinder extends DownloadServiceStub {

    final DownloadingService service;

    DownloadServiceBinder(DownloadingService downloadingService) {
        service = downloadingService;
    }

    @Override
    public void startManage() {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("DownloadingService", "startManage");
        }
        // The manager is a static field, so every binder instance drives the same manager.
        DownloadingService.manager.start();
    }

    @Override
    public void addTask(String content, String title) {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("DownloadingService", "addTask");
        }

        // Each added task becomes a DownloadingModel of type 1, which DownloadTask treats as a
        // face package when the download finishes.
        DownloadingService.manager.addTask(new DownloadingModel(content, title, 1));
    }

    @Override
    public void pauseTask(String content, String title) {

    }

    @Override
    public void resumeTask(String content, String title) {

    }

    @Override
    public void removeTask(String content, String title) {

    }
}

/*
 * Background thread that reads the stored event records, joins them into one comma-separated line
 * per record, uploads the text as a single txt block and deletes the records after a successful
 * upload. It clears the uploading flag shared with EventUploader when no records exist and after
 * the upload call returns. On a failed upload it resets lastUploadTime, so the next
 * startUploadIfDue call can start a retry straight away.
 */
package net.quameto.guluguluapp.module.common;

import java.util.List;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.EventDb;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.upload.FileBlockUploader;
import net.quameto.guluguluapp.module.common.been.EventRecord;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 上传任务
 */
final class EventUploadTask extends Thread {

	@Override
	public void run() {

		long maxId = 0;
		StringBuilder sb = null;
		List<EventRecord> records = EventDb.select();

		if (records != null && records.size() != 0) {
			for (int i = 0; i < records.size(); i++) {

				EventRecord record = records.get(i);

				if (sb == null) {
					sb = new StringBuilder();
				}

				// Each line is type,label,detail, with startTime and endTime appended only when
				// they are nonzero; for example, a record with start 5 and end 0 gives
				// type,label,detail,5.
				sb.append(record.getTypeValue()).append(",").append(record.label).append(",").append(record.detail);

				if (record.startTime != 0) {
					sb.append(",").append(record.startTime);
				}

				if (record.endTime != 0) {
					sb.append(",").append(record.endTime);
				}

				if (i < records.size() - 1) {
					sb.append("\n");
				} else {
					// Only the last record's id is kept, and EventDb.delete receives it after a
					// successful upload.
					maxId = record.id;
				}
			}
		}

		if (sb == null) {
			EventUploader.uploading = false;
			return;
		}

		EventUploader.lastUploadTime = XmppUtils.getCurrentTime();

		byte[] data = sb.toString().getBytes();
		try {
			String result = new String(data, "utf-8");
			data = result.getBytes();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		Response res = FileBlockUploader.uploadBlock(EventUploader.buildServletUrl(ApiConfig.uploadLogFile()), data, "txt");

		if (res != null && res.isSuccess()) {
			EventDb.delete(maxId);
		} else {
			// Zeroing the time makes the next due check pass, because current minus 0 is at least
			// 600000 for any current time of ten minutes or more.
			EventUploader.lastUploadTime = 0;
		}

		EventUploader.uploading = false;
	}
}

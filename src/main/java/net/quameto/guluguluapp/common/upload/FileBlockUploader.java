/*
 * Splits a local file into fixed-size blocks and posts each block to the upload server as a
 * multipart form. prepareUpload may swap in a compressed image, reads the blocks while skipping
 * the indexes in exceptBlockIndexs, saves the file record and submits one BlockUploadTask per
 * block to the BlockTaskCounter. Each task calls uploadBlockWithRetry, which wraps uploadBlock and
 * records an accepted block in UploadFileDb. Failures before any task is submitted are reported
 * through onFinished(false).
 */
package net.quameto.guluguluapp.common.upload;

import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.UploadFileDb;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.DebugLogcat;

public class FileBlockUploader {
	
	/**
	 * Chunks are numbered from 0 and any index in exceptBlockIndexs is skipped, but
	 * fileInfo.blockCount still counts every chunk. For example, a file of two and a half blocks
	 * with index 1 excluded yields blocks 0 and 2 and a blockCount of 3. Returns null if the path
	 * is not a regular file, the file is empty or reading fails.
	 */
	private static List<UploadBlock> readFileBlocks(String filePath, FileInfo fileInfo, List<Integer> exceptBlockIndexs) {
		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			return null;
		}
		
		InputStream is = null;
		List<UploadBlock> uploadBlocks = null;
		try {
			is = new FileInputStream(file);
		
	        byte[] buffer = new byte[HttpConfigurationUtil.FILE_BLOCK_SIZE]; 
	        int index = 0;
	        int n;
	        
	        while ((n = is.read(buffer)) != -1) {
	            // The list is created on the first chunk, so a file whose chunks are all excluded
	            // gives an empty list, not null.
	            if (uploadBlocks == null) {
	            	uploadBlocks = new ArrayList<UploadBlock>();
	            }
	            
	            if (exceptBlockIndexs != null && exceptBlockIndexs.contains(index)) {
	            	index++;
					continue;
				}
	            
				// The last chunk may be short and the buffer is reused, so only the n bytes read
				// are copied out.
				byte[] blockBuffer = new byte[n];
				System.arraycopy(buffer, 0, blockBuffer, 0, n);
				uploadBlocks.add(new UploadBlock(blockBuffer, index));
				index++;
	        }
	        
	        fileInfo.blockCount = index;
	        
		} catch (Exception e) {
			uploadBlocks = null;
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e2) {
			}
		}
		
		return uploadBlocks;
	}

	/**
	 * Sends the block as the only part, named uploadFile, with a MIME type looked up from the
	 * suffix in end. Only an HTTP 200 body is read, keeping the last line that starts with
	 * {"code"; any other status, any exception or no such line leaves result null for the fixed
	 * code -3 reply below.
	 */
	public static Response uploadBlock(String url, byte[] blockBuffer, String end) {
		Response response = null;
		
		HttpURLConnection conn = null;
        OutputStream os = null;
        
        BufferedReader br = null;
        String result = null;
        
        try {
            String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
            
            byte[] beginData = ("\r\n--" + BOUNDARY + "\r\n" + 
            		"Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + "newFileName" + "\"\r\n" + 
            		"Content-Type: " + FileTypeUtils.getMimeType(end) + "\r\n" + "\r\n")
            		.getBytes("UTF-8");
            byte[] endData = ("\r\n--" + BOUNDARY + "--" + "\r\n").getBytes("UTF-8");
            
            URL uploadUrl = new URL(url);
            conn = (HttpURLConnection) uploadUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Content-Length is the exact sum of the three arrays written below, so they must be
            // written whole and in this order.
            conn.setRequestProperty("Content-Length", String.valueOf((blockBuffer.length + beginData.length + endData.length)));
            
            
    		conn.setReadTimeout(20000);
    		conn.setConnectTimeout(20000);
            conn.setDoInput(true);
            conn.setDoOutput(true); 
            conn.setUseCaches(false);
            
            os = conn.getOutputStream();
            os.write(beginData);
            os.write(blockBuffer);
            os.write(endData);
            
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            	String read; 
            	while((read = br.readLine()) != null) {
					if (read != null && read.startsWith("{\"code\"")) {
						result = read;
					}
					
				}
            	
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
            	os.close();
            } catch (Exception e2) {}
            
            try{
            	br.close();
            } catch (Exception e2) {}
            
            try{
            	conn.disconnect();
            } catch (Exception e2) {}
        }
        
        if (result == null) {
        	result = "{\"code\":-3,\"op\":{\"code\":0,\"msg\":\"网络连接失败，请检查网络\"}}";
		}
        
        // the url carries the session token, so only the result is logged
        if(DebugLogcat.DEBUG) {
        	DebugLogcat.logDebug("上传文件块----result："+result);
        }
		
        response = responseHandler.parseJson(result, null, false);
		
		return response;
	}
	
	private static ResponeHandler<Response> responseHandler = new BlockUploadResponseHandler();
	
	/**
	 * With isOrWriteCompressImageSmall set, a non-GIF image is sent from its compressed copy and a
	 * GIF from its own path. An existing file only has its bounds read into width and height;
	 * otherwise BitmapUtil.scaleAndSaveFile must return the new path followed by the width and
	 * height, or the upload fails.
	 */
	protected static void prepareUpload(FileInfo fileInfo, String fileKey, boolean isOrWriteCompressImageSmall, List<Integer> exceptBlockIndexs, BlockTaskCounter callback) {
		String filePath = fileInfo.path;
		if (isOrWriteCompressImageSmall) {
			if (!FileTypeUtils.isGifFile(fileInfo.getSuffix())) {
				filePath = fileInfo.getCompressImagePath();
			}
			
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				BitmapFactory.Options opts = BitmapUtil.decodeBounds(filePath);
				fileInfo.width = opts.outWidth;
				fileInfo.height = opts.outHeight;
			} else {
				Object[] scaleBitmapForUpload = BitmapUtil.scaleAndSaveFile(fileInfo.path, filePath, fileInfo.getSuffix());
				if (scaleBitmapForUpload == null || scaleBitmapForUpload.length < 3 || scaleBitmapForUpload[0] == null || !(scaleBitmapForUpload[0] instanceof String) ) {
					callback.onFinished(false);
					return;
				}
						
				filePath = (String) scaleBitmapForUpload[0];
				
				try {
					fileInfo.width = (Integer) scaleBitmapForUpload[1];
					fileInfo.height = (Integer) scaleBitmapForUpload[2];
				} catch (Throwable e) {
					callback.onFinished(false);
					return;
				}
			}
		}
		
		// If exceptBlockIndexs already has as many entries as fileInfo.blockCount holds before
		// this read, the upload is reported done without reading the file.
		if (exceptBlockIndexs != null && exceptBlockIndexs.size() != 0 && exceptBlockIndexs.size() == fileInfo.blockCount) {
			callback.onFinished(true);
			return;
		}
		
		List<UploadBlock> uploadBlocks = readFileBlocks(filePath, fileInfo, exceptBlockIndexs);
		if (uploadBlocks == null) {
			callback.onFinished(false);
			return;
		}
		
		if (uploadBlocks.size() == 0) {
			callback.onFinished(true);
			return;
		}
		
		// The file record is saved before any block task starts; a failure to save it is ignored.
		try {
			UploadFileDb.insertFileInfo(fileInfo);
		} catch (Exception e) {
		}
		
		callback.setTotal(uploadBlocks.size());
		
		String uploadBlockUrl = ApiConfig.uploadFile();
		for (int i = 0; i < uploadBlocks.size(); i++) {
			UploadBlock uploadBlock = uploadBlocks.get(i);
			BlockUploadTask task = new BlockUploadTask(uploadBlockUrl, fileKey, uploadBlock, fileInfo, callback);
			callback.submit(task);
		}
	}
	
	// retries a block up to three times unless the server has accepted it
	static Response uploadBlockWithRetry(String url, String fileKey, String suffix, UploadBlock block) {
		// The count is raised before each attempt, so tries one and two may recurse and the third
		// cannot: at most three requests are made.
		block.addRetry();
		
		Response response = uploadBlock(url, block.data, suffix);
		boolean uploadSuccess = isUploadSuccess(response);
		boolean isSuccess = response != null && response.opCode == 0;
		// Op code 0 (the token was refused) refreshes the token without a retry; any other reply
		// that isUploadSuccess does not accept (op code 1 with code 1) is retried.
		if (!isSuccess && block.getRetries() < 3 && !uploadSuccess) {
			response = uploadBlockWithRetry(url, fileKey, suffix, block);
		} else {
			if (isSuccess) {
				UpdateTokenUtil.updateToken();
			}
			if (uploadSuccess) {
				UploadFileDb.insertFileBlock(block, fileKey);
			}
		}
		
		return response;
	}
	
	/**
	 * Accepted only when both op code and code are 1; a null reply counts as failure.
	 */
	static boolean isUploadSuccess(Response response) {
		return response != null && response.opCode == 1 && response.getCode() == 1;
	}
}

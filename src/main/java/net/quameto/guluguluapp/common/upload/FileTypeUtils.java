/*
 * Guesses a file type from its first bytes: the header is read, turned into an uppercase hex
 * string and looked up in fileTypes. It also maps a suffix to a MIME type and tests for GIF, both
 * case-insensitively. Read and lookup failures yield null instead of an exception.
 */
package net.quameto.guluguluapp.common.upload;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileTypeUtils {
	
	/*
     * 将文件头转换成16进制字符串
     *
     * @param 原生byte
     * @return 16进制字符串
     */
    private static String bytesToHex(byte[] src) {  
        StringBuilder stringBuilder = new StringBuilder();  
        // Null or empty input gives null rather than an empty string.
        if (src == null || src.length <= 0) {  
            return null;  
        }  
        for (int i = 0; i < src.length; i++) {  
            // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints "FF". Values
            // below 16 get a leading zero, so 10 prints "0A".
            int v = src[i] & 0xFF;  
            String hv = Integer.toHexString(v).toUpperCase();  
            if (hv.length() < 2) {  
                stringBuilder.append(0);  
            }  
            stringBuilder.append(hv);  
        }  
        return stringBuilder.toString();  
    }

	/**
	 * 得到文件头
	 * 
	 * @param filePath
	 * @return 文件头
	 */
	public static String getFileHeader(String filePath) {
		// Stays null when the file cannot be opened or read.
		String value = null;
		FileInputStream is = null;
		
		try{
			is = new FileInputStream(filePath);
			// Bytes not filled by the read stay zero, so a one-byte file still yields a
			// six-character string.
			byte[] b = new byte[3];
			/*
			 * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length 个字节
			 * 的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
			 * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
			 */
			is.read(b, 0, b.length);
			value = FileTypeUtils.bytesToHex(b);
		}catch(Exception e){}finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					
				}				
			}
		}
		return value;
	}

	/**
	 * Maps uppercase hex header strings to extension names; getFileExtension looks up
	 * getFileHeader's six-digit output here.
	 */
	public final static HashMap<String, String> fileTypes = new HashMap<String, String>();

	static {
		fileTypes.put("FFD8FF", "jpg");  
        fileTypes.put("89504E", "png");  
        fileTypes.put("474946", "gif");  
        fileTypes.put("49492A", "tif");  
        fileTypes.put("424D", "bmp");  
        fileTypes.put("232141", "amr");
        fileTypes.put("414331", "dwg"); // CAD  
        fileTypes.put("384250", "psd");  
        fileTypes.put("7B5C72", "rtf"); // 日记本  
        fileTypes.put("3C3F78", "xml");  
        fileTypes.put("68746D", "html");  
        fileTypes.put("44656C", "eml"); // 邮件  
        fileTypes.put("D0CF11", "doc");  
        fileTypes.put("537461", "mdb");  
        fileTypes.put("252150", "ps");  
        fileTypes.put("255044", "pdf");  
        fileTypes.put("504B03", "zip");  
        fileTypes.put("526172", "rar");  
        fileTypes.put("574156", "wav");  
        fileTypes.put("415649", "avi");  
        fileTypes.put("2E524D", "rm");  
        fileTypes.put("000001", "mpg");
        fileTypes.put("6D6F6F", "mov"); // Quicktime   
        fileTypes.put("3026B2", "asf"); // Windows Media   
        fileTypes.put("4D5468", "mid"); // MIDI   
        fileTypes.put("1F8B08", "gz");
	}

	/**
	 * 根据文件头获取文件类型
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件类型
	 */
	public static String getFileExtension(String filePath) {
		// An unknown or null header gives null, since HashMap accepts a null key; UploadTask then
		// falls back to the file name.
		return fileTypes.get(getFileHeader(filePath));
	}
	
	public static String getMimeType(String suffix){
		// Only jpg and png, in any case, get specific types; empty or other suffixes get
		// application/octet-stream.
		if(TextUtils.isEmpty(suffix)){
			return "application/octet-stream";
		}
		if("jpg".equals(suffix.toLowerCase())){
			return "image/jpeg";
		}else if("png".equals(suffix.toLowerCase())){
			return "image/png";
		}else {
			return "application/octet-stream";
		}
	}
	
	public static boolean isGifFile(String fileExt) {
		// A null extension gives false.
		return TextUtils.equals(fileExt == null ? null : fileExt.toLowerCase(), "gif");
	}

}

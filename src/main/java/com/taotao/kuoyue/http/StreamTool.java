/*
 * Reads an input stream fully into a byte array, and opens a file for reading by its path.
 */
package com.taotao.kuoyue.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StreamTool {
	/**
	 * 从输入流中获取数据
	 * @param inStream 输入流
	 * @return 读取到的全部字节
	 * @throws Exception 读取或关闭输入流失败
	 */
	public static byte[] read(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Only the len bytes just read are copied, until -1 marks the end of the stream.
		while( (len=inStream.read(buffer)) != -1 ){
			outStream.write(buffer, 0, len); //把buffer中0到len之间的数据写入到outStream流中;
		}
		inStream.close(); //关闭输入流
		return outStream.toByteArray();
	}

    public FileInputStream output(String appPath) {
        // 从指定位置读取文件字节流
        File fileout = new File(appPath);
        FileInputStream outs = null;
        try {
            outs = new FileInputStream(fileout);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be opened, and the exception is only printed; the
        // caller owns closing a returned stream.
        return outs;
    }

}

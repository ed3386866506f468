/*
 * Opens an HTTP connection in the constructor and exposes the response stream, either raw or read
 * fully into a String by getStrXml. Because getStrXml consumes and closes the stream, each
 * instance yields its content once.
 */
package com.evlero.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadManager {

	public static final String HTTP_USER_AGENT = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16";

	private InputStream inputStream;
	private String urlString;
	
	public DownloadManager(String url) throws IOException {
		urlString = url;

		load();
	}

	private void load() throws IOException {
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();
		conn.setDefaultUseCaches(false);
		conn.setDoOutput(false);
		// The timeout is in milliseconds, so a read that stalls for 30 seconds fails with an
		// IOException.
		conn.setReadTimeout(30000);
		conn.setRequestProperty("User-Agent", DownloadManager.HTTP_USER_AGENT);
		conn.connect();
		inputStream = conn.getInputStream();
	}

	public InputStream getInputStream() {
		return inputStream;
	}
	
	/**
	 * A null or empty encoding falls back to the platform default charset. An unsupported encoding
	 * or a read failure is caught, and the empty string is returned.
	 */
	public String getStrXml(String encoding) {
		 int current = 0;
		 String str = "";
		 
		 BufferedInputStream bis;
		 bis = new BufferedInputStream(inputStream);
		 ByteArrayBuffer baf = new ByteArrayBuffer(50);

		 try {
			 while((current = bis.read()) != -1){
				 baf.append((byte)current);
			 }

			/* Convert the Bytes read to a String. */
			 if(encoding != null && encoding.length() > 0)
				 str = new String(baf.toByteArray(), encoding);
			 else
				 str = new String(baf.toByteArray());
		 } catch (IOException e) {
			 e.printStackTrace();
		 } finally {
			 try {
				 bis.close();
			 } catch (IOException e) {
			 }
		 }
		 
		 return str;
	}
	
}

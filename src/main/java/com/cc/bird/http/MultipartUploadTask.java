/*
 * Uploads files as one multipart/form-data POST and reports the reply to a ResultCallback through
 * ResultDispatcher. run() writes one part per file, each framed by the fixed boundary *****, then
 * writes the closing boundary and reads the status. Codes of 300 and above become errors;
 * otherwise the reply text is sent as the result. In finally, the streams are closed one by one
 * and the connection is disconnected.
 */
package com.cc.bird.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class MultipartUploadTask implements Runnable {
    final HttpClient client;
    final String url;
    final File[] files;
    final ResultCallback callback;

    MultipartUploadTask(HttpClient client, String url, File[] files, ResultCallback resultCallback) {
        this.client = client;
        this.url = url;
        this.files = files;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        HttpURLConnection con = null;
        BufferedReader bufferedReader = null;
        DataOutputStream outStream = null;
        InputStream in = null;
        InputStreamReader isr = null;
        StringBuffer strBuf = new StringBuffer();

        try {

            URL url2 = new URL(url);
            con = (HttpURLConnection) url2.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");

            // The boundary here must match the "--*****" and "--*****--" lines written below;
            // changing one without the others breaks the body.
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

            outStream = new DataOutputStream(con.getOutputStream());
            // Each part is named after its index: for files {a.png, b.txt} the fields are file0
            // and file1, with filenames a.png and b.txt.
            for(int i=0; i<files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                outStream.writeBytes("--*****\r\n");
                outStream.writeBytes("Content-Disposition: form-data; "
                        + "name=\"file" + i
                        + "\";filename=\""
                        + fileName + "\"\r\n");
                // This blank line ends the part headers; the file bytes follow with no
                // Content-Type line.
                outStream.writeBytes("\r\n");

                FileInputStream fStream = new FileInputStream(file);

                /* 设置每次写入1024bytes */
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                /* 从文件读取数据至缓冲区 */
                while ((length = fStream.read(buffer)) != -1) {
                    /* 将资料写入DataOutputStream中 */
                    outStream.write(buffer, 0, length);
                }

                // The CRLF after the data separates it from the next boundary line.
                outStream.writeBytes("\r\n");

                fStream.close();
            }

            // The trailing "--" marks the last boundary; an empty files array sends only this
            // line.
            outStream.writeBytes("--*****--\r\n");

            outStream.flush();

			// Codes of 300 and above go to the catch and are reported as errors; any 2xx sends the
			// response body as the result.
			if (con.getResponseCode() >= 300) {
				throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
			}

			if (con.getResponseCode() >= HttpURLConnection.HTTP_OK) {
				in = con.getInputStream();
				isr = new InputStreamReader(in);
				bufferedReader = new BufferedReader(isr);

				String inputLine;
				// Unlike the JSON task, this appends "\n" after each line, so a reply of "a\nb"
				// becomes "a\nb\n".
				while ((inputLine = bufferedReader.readLine()) != null) {
					strBuf.append(inputLine).append("\n");
				}
                new ResultDispatcher<String>(callback).dispatchResult(strBuf.toString());
			}

		} catch (Exception e) {
            // Any failure is sent as an error when a callback is given, including the thrown
            // status error, a missing file or an I/O error.
            if (callback != null) {
                new ResultDispatcher<String>(callback).dispatchError(e);
            }

		} finally {
			// Each close has its own try, so one failing close does not skip the rest; each
			// failure is sent as a separate error.
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
                if (callback != null) {
                    new ResultDispatcher<String>(callback).dispatchError(e);
                }
            }


			try {
				if (bufferedReader != null) {
					bufferedReader.close();
                }
			} catch (IOException e) {
                if (callback != null) {
                    new ResultDispatcher<String>(callback).dispatchError(e);
                }
			}

			try {
				if (isr != null) {
					isr.close();
                }
			} catch (IOException e) {
                if (callback != null) {
                    new ResultDispatcher<String>(callback).dispatchError(e);
                }
            }

			try {
				if (in != null) {
					in.close();
                }
			} catch (IOException e) {
                if (callback != null) {
                    new ResultDispatcher<String>(callback).dispatchError(e);
                }
            }
			if (con != null) {
				con.disconnect();
			}
		}
    }
}

/*
 * Downloads a URL, after passing it through BaseNet.redirect, into the easyfile folder on external
 * storage. The file name is the text after the URL's last slash. An existing file of that name is
 * kept, not downloaded again, and its path is returned. partFile tracks only a file this call
 * created, so failDown deletes it on failure and never deletes an earlier download. On failure, or
 * when storage is not mounted, the result is an empty string.
 */
package com.yuyh.library.utils;

import android.os.Environment;
import android.util.Log;

import com.yuyh.library.nets.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class HttpAssist {

    //定义上传的编码格式

    private static final String CHARSET = "utf-8";

    //定义成功和失败的标识

    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    private static final int TIME_OUT = 100000000;   //超时时间

    private static final String TAG = "uploadFile";
    /**
     * Not used by fileDown; each call keeps its own result.
     */
    static String pathName = "";

    /**
     *  下载网络文件到SD卡的easyfile目录（文件已存在则不再下载）
     * @param url
     * @return 保存路径 pathName
     */
    public static String fileDown(String url) {
        // On any failure a partially written file is removed and an empty string is returned.
        String pathName = "";
        File partFile = null;
        try {
            //利用HttpURLConnection对象从网络中获取网页数据
            URL urls = new URL(BaseNet.redirect(url));
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            //对获取到的输入流进行读取
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("info", "sd卡存在可读写");
                String sdcard = Environment.getExternalStorageDirectory() + File.separator;
                String[] street = url.split("/");
                String fileName = street[street.length - 1];
                pathName = sdcard + "easyfile" + File.separator + fileName;
                File myFile = new File(pathName);
                // The connection is opened before the existence check, so a request is made even
                // when the file is already there.
                InputStream in = conn.getInputStream();
                double totlen = conn.getContentLength();
                if (!myFile.exists()) {
                    String dirName = sdcard + "easyfile";
                    Log.i("Info","存贮的路径=="+dirName);
                    File file = new File(dirName);
                    file.mkdir();
                    // partFile is set before the file is created and cleared only after the stream
                    // closes, so any exception in between deletes the partial file.
                    partFile = myFile;
                    myFile.createNewFile();
                    OutputStream output = new FileOutputStream(myFile);
                    //读取大文件
                    byte[] buffer = new byte[1024*8];
                    int temp = 0;
                    int now = 0;    //当前下载多少
                    while ((temp = in.read(buffer)) != -1) {
                        now = now + temp;
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Percent of bytes read so far: 4096 of 8192 gives 50.00. The base is the
                        // server's Content-Length, which is -1 when unknown.
                        float baifen = ((float) now) / (float) totlen * 100;
                        String baif = df.format(baifen);    //当前下载百分比
                        output.write(buffer, 0, temp);
                    }
                    output.flush();
                    output.close();
                    partFile = null;
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return failDown(partFile);
        } catch (IOException e) {
            e.printStackTrace();
            return failDown(partFile);
        } catch (Exception e) {
            e.printStackTrace();
            return failDown(partFile);
        }
        return pathName;
    }

    /**
     * Deletes the partial file if one was created and always returns the empty string fileDown
     * uses to signal failure.
     */
    private static String failDown(File partFile) {
        if (partFile != null) {
            partFile.delete();
        }
        return "";
    }

    public  interface fileDownFinish{
        void onFinishDown(String path);
    }


}

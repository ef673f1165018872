/*
 * Reports a download's outcome: the saved file's path, or failure.
 */
package vip.songzi.chat.tools.okhttp;

public interface DownloadCallbackListener {

    void success(String pathFile);

    void fail();

}

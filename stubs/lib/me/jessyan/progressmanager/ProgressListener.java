/*
 * Stand-in for ProgressManager (me.jessyan.progressmanager.ProgressListener), which Maven Central
 * does not serve. Told the progress of an upload or a download, or its failure.
 */
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}

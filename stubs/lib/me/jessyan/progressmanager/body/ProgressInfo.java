/*
 * Stand-in for ProgressManager (me.jessyan.progressmanager.body.ProgressInfo), which Maven Central
 * does not serve. Bytes done so far, total length (-1 when unknown), bytes since the last report,
 * elapsed time and whether the transfer is finished.
 */
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long id;
    private long currentBytes;
    private long contentLength;
    private long eachBytes;
    private long intervalTime;
    private boolean finish;
    private final boolean request;

    public ProgressInfo(long id, boolean request) {
        this.id = id;
        this.request = request;
    }

    void set(long currentBytes, long contentLength, long eachBytes, long intervalTime, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.eachBytes = eachBytes;
        this.intervalTime = intervalTime;
        this.finish = finish;
    }

    /** A copy, so a listener on another thread sees fixed values. */
    public static ProgressInfo of(long id, boolean request, long currentBytes, long contentLength, long eachBytes,
                                  long intervalTime, boolean finish) {
        ProgressInfo info = new ProgressInfo(id, request);
        info.set(currentBytes, contentLength, eachBytes, intervalTime, finish);
        return info;
    }

    public long getId() {
        return id;
    }

    public long getCurrentbytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    public String toString() {
        return "ProgressInfo{id=" + id + ", contentLength=" + contentLength + ", currentBytes=" + currentBytes
                + ", eachBytes=" + eachBytes + ", intervalTime=" + intervalTime + ", finish=" + finish + "}";
    }
}

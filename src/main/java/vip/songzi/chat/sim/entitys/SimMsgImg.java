/*
 * Describes one image message as mutable properties and declares ImageType, which SimMsgBurn also
 * uses for its own image kind. No method validates or derives anything, so progress and the two
 * status flags change only when a caller sets them.
 */
package vip.songzi.chat.sim.entitys;

/**
 * 图片消息（消息类型 3）：缩略图与原图地址，上传进度与状态。
 */
public class SimMsgImg extends SimMsgBase {
    /**
     * Shared with SimMsgBurn; adding a constant here widens the values both classes can hold.
     */
    public enum ImageType {
        NORMAL, GIF
    }

    private ImageType imageType;
    /**
     * 缩略图地址（本地压缩地址或网络地址）
     */
    private String smallUrl;
    /**
     * 原图地址
     */
    private String originalUrl;
    /**
     * 上传进度 0-100
     */
    private int imgProgress;
    /**
     * 上传结束（成功或失败）
     */
    private boolean completed;
    /**
     * 上传成功
     */
    private boolean successful;
    /**
     * SimMsgBurn carries this same flag plus a fired flag; this class has no fired field.
     */
    private boolean burn;

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getImgProgress() {
        return imgProgress;
    }

    /**
     * Stored without clamping to 0-100.
     */
    public void setImgProgress(int imgProgress) {
        this.imgProgress = imgProgress;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }
}

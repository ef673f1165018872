/*
 * Holds the state of one burn-after-reading image message as plain mutable properties with no
 * logic. Every field starts at its Java default (null, 0 or false) until a caller sets it. Nothing
 * ties the flags together, so callers must keep completed, successful and fired consistent
 * themselves.
 */
package vip.songzi.chat.sim.entitys;

/**
 * 阅后即焚图片消息（消息类型 31）。与图片消息字段相同，另有是否已焚毁；
 * 不继承 SimMsgImg，列表按 instanceof 区分两种行。
 */
public class SimMsgBurn extends SimMsgBase {
    /**
     * Reuses the enum nested in SimMsgImg, so adding an image kind there changes the values this
     * field can take.
     */
    private SimMsgImg.ImageType imageType;
    private String smallUrl;
    private String originalUrl;
    /**
     * Nothing here clamps the value; any int a caller stores is returned as is.
     */
    private int imgProgress;
    private boolean completed;
    private boolean successful;
    private boolean burn;
    /**
     * 已查看并焚毁
     */
    private boolean fired;

    public SimMsgImg.ImageType getImageType() {
        return imageType;
    }

    public void setImageType(SimMsgImg.ImageType imageType) {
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

    public boolean isFired() {
        return fired;
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }
}

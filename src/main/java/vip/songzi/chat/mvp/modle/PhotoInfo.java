/*
 * Public-field holder for one photo's url and related values; isShow starts false.
 */
package vip.songzi.chat.mvp.modle;

public class PhotoInfo {

    public String url;
    public int w;
    public int h;
    public int isFang;
    public boolean isShow = false;
}

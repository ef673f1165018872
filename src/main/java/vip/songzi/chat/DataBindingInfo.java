package vip.songzi.chat;

/**
 *  存储需要在 xml 文件中使用的自定义方法或类
 */
public class DataBindingInfo {

}

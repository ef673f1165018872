/*
 * Permission result callback: granted(), or denied() with the refused permissions.
 */
package vip.songzi.chat.listeners;

import java.util.List;

/**
 * @Description 权限回调接口
 */
public interface PermissionListener {

    void granted();

    void denied(List<String> permissions);
}

/*
 * Holds the reply of PGApi.getVersion: a url and a versions string, both read from JSON through
 * @Expose fields.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VersionEntivity implements Serializable {
    @Expose
    private String url;

    @Expose
    private String versions;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}

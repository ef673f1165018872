/*
 * Supplies the service interface type and the base addresses for the shared network base class,
 * and keeps one instance. getInstance creates it lazily on first use, while newInstance always
 * replaces it, so later getInstance calls return the replacement.
 */
package vip.songzi.chat.nets;

import com.yuyh.library.nets.BaseNet;

import okhttp3.Response;

import vip.songzi.chat.app.App;

public class PGNets extends BaseNet<PGApi> {

    private PGNets() {
    }

    /**
     * Shared instance, null until getInstance or newInstance first runs.
     */
    private static PGNets sInstance;

    public static PGNets getInstance() {
        if (sInstance == null) {
            sInstance = new PGNets();
        }

        return sInstance;
    }
    public static PGNets newInstance(){
        sInstance = new PGNets();
        return sInstance;
    }

    @Override
    protected Class<PGApi> getApiClazz() {
        return PGApi.class;
    }

    @Override
    protected String getBaseUrl() {
        // The main base address is read from App.loginUrl on each call, so it follows whatever
        // value that field holds at the time.
        return App.loginUrl;
    }

    @Override
    protected void dealResponse(Response response) {

    }

    /**
     * The remaining base addresses are fixed strings.
     */
    @Override
    protected String getBaseUrlBug() {
        return "http://bugs.portal.example:8080/bugMS/";
    }

    @Override
    protected String getBaseUrlW() {
        return "http://api.fanyi.baidu.com/api/trans/";
    }

    @Override
    protected String getBaseUrlWP() {
        return "http://www.pos-web.example/";
    }

    @Override
    protected String getBaseUrlSA() {
        return "http://route.showapi.com/";
    }

    @Override
    protected String getBaseUrlPP() {
        return "http://203.0.113.10:8087/wap/";
    }

    @Override
    protected String getBaseUrlP() {
        return "http://203.0.113.10:8080/wmsMobile/";
    }

    @Override
    protected String getBaseUrlCS() {
        return "http://api.service-cs.example/";
    }

    @Override
    protected String getBaseUrlPB() {
        return "http://203.0.113.20:8080/";
    }

    @Override
    protected String getBaseUrlAL() {
        return "https://open.pro.portal.example/";
    }
}

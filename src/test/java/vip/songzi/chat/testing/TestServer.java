package vip.songzi.chat.testing;

import com.yuyh.library.nets.BaseNet;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) for a test and points the app at it through the system property
 * songzi.server; stops it and points the property back at IDLE afterwards.
 * <pre>
 * &#64;Rule public final TestServer server = new TestServer();
 * ... server.store().addUser("13800000001", "secret", "Alice"); ... server.get().url() ...
 * </pre>
 */
public class TestServer extends ExternalResource {

    /** Where songzi.server points between tests (pom.xml sets it for the whole run): a loopback port nothing listens on. */
    public static final String IDLE = "http://127.0.0.1:9";

    private StubServer server;

    /** Starts a server and sets songzi.server to it (without a rule). */
    public static StubServer startServer() {
        StubServer s = StubServer.start();
        System.setProperty(BaseNet.SERVER_PROPERTY, s.url());
        return s;
    }

    /** Stops a server started by startServer and points songzi.server back at IDLE. */
    public static void stopServer(StubServer s) {
        if (s != null) {
            s.stop();
        }
        System.setProperty(BaseNet.SERVER_PROPERTY, IDLE);
    }

    @Override
    protected void before() {
        server = startServer();
    }

    @Override
    protected void after() {
        stopServer(server);
        server = null;
    }

    public StubServer get() {
        return server;
    }

    public stubserver.Store store() {
        return server.store;
    }
}

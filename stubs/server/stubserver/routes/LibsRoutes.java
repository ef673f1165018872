package stubserver.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * The crash / ANR report server (com.netease.nis.bugrpt.CrashHandler posts each report as JSON to
 * {@code https://bugs.portal.example:8080/bugMS/report}). The reports a server received are kept per server, in
 * order, and read with {@link #reports(StubServer)}.
 */
public class LibsRoutes {

    /** server -> the reports it received (fields of the report JSON; nested arrays as JSON text) */
    private static final Map<StubServer, List<Map<String, String>>> REPORTS =
            Collections.synchronizedMap(new WeakHashMap<StubServer, List<Map<String, String>>>());

    public static void register(final StubServer server) {
        final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
        REPORTS.put(server, reports);

        // 崩溃 / ANR 报告：{type: crash|anr, platform, reason, detail, threads, logcat, time, ...}
        server.route("/bugMS/report", r -> {
            String type = r.param("type");
            if (!"crash".equals(type) && !"anr".equals(type)) {
                return fail("未知的报告类型");
            }
            if (r.param("reason").isEmpty()) {
                return fail("报告没有内容");
            }
            reports.add(new LinkedHashMap<>(r.params));
            return ok(info("已收到"));
        });
    }

    /** The reports the server received, oldest first. */
    public static List<Map<String, String>> reports(StubServer server) {
        List<Map<String, String>> reports = REPORTS.get(server);
        if (reports == null) {
            return new ArrayList<>();
        }
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}

package stubserver;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.util.ResourceLeakDetector;

/**
 * Stand-in for the chat backend (the real servers can't be had): one loopback port serves the app's HTTP calls
 * (PGApi through PGNets, ApiService, HttpAssist uploads and downloads) and the socket.io "chat" event
 * (netty-socketio, the protocol of socket.io-client 1.0.0), on the in-memory {@link Store}.
 *
 * <h3>Starting</h3>
 * {@code StubServer s = StubServer.start();} listens on 127.0.0.1 on a free port; {@link #url()} is the value
 * for the system property {@code songzi.server} (BaseNet.redirect then sends every fixed address of the app here,
 * keeping the path). Tests use {@code vip.songzi.chat.testing.TestServer}, which does both. {@link #stop()} ends it.
 *
 * <h3>Routes: how a part adds its own</h3>
 * Each part writes {@code stubs/server/stubserver/routes/<Part>Routes.java} with a method
 * {@code public static void register(StubServer server)}; every class in package {@code stubserver.routes}
 * whose name ends in {@code Routes} is found and registered when the server starts (no list to edit), in the
 * order of the class names; a path registered twice is answered by the later one and logged on stderr.
 * In {@code register} a part calls:
 * <ul>
 * <li>{@link #pg(String, Handler)}: a PGApi call, e.g. {@code server.pg("doLogin", r -> ...)} answers
 *     {@code /wmsMobile/doLogin} (the path of PGNets' getApi()/getApiP() base URLs plus the method name);</li>
 * <li>{@link #api(String, Handler)}: an ApiService call, e.g. {@code server.api("getBalance", ...)} answers
 *     {@code /wmsMobile/chat/getBalance};</li>
 * <li>{@link #route(String, Handler)}: any other path, exactly as the app requests it after redirect
 *     (e.g. {@code "/wap/feedback_submit"} for getApiPP(), {@code "/getInfo"} for getApiPB()).</li>
 * </ul>
 * A {@link Handler} gets a {@link Request} (path, query and form fields merged in {@link Request#params},
 * uploaded files in {@link Request#files}) and returns what is sent back:
 * <ul>
 * <li>{@link #ok(Object)}: {@code {"code":1,"msg":"ok","data":...}} (PGApi callers get {@code data} parsed into their
 *     entity by GsonResponseBodyConverter; ApiService callers read the whole JSON);</li>
 * <li>{@link #fail(String)}: {@code {"code":-1,"msg":...,"data":{"info":...}}} (PGApi callers get an ApiException
 *     whose display message is this JSON, read as ErrorEnvity);</li>
 * <li>a String is sent as it is (JSON text), any other object as Gson JSON; a {@link Reply} sets status and type;</li>
 * <li>a {@code CompletableFuture} of one of these: sent when it completes (a route that waits for another request,
 *     such as a shake for another shake), without holding the I/O thread.</li>
 * </ul>
 * The handler runs on a netty I/O thread: keep it short, and read and change only {@link #store} (synchronized).
 * A request to a path with no route gets HTTP 404 and is logged on stderr as {@code [stubserver] no route ...}.
 *
 * <h3>socket.io "chat"</h3>
 * A client connects with the query {@code token=<token from doLogin>&device=1}; an unknown token is disconnected.
 * Each "chat" it emits (JSON {fromId, destId, fromType 1 person / 2 group, messageType, msgId, content, ...}) is
 * acked with {@code {"code":1}}, kept for each receiver (the dest user, or every other member of the group) and
 * emitted to the receiver's connected clients as "chat" with an ack; the receiver's ack (or none, when it is
 * offline) decides: acked messages are done, the others stay kept and are emitted again when that user connects.
 * {@link #sendChat(long, Map)} lets a route push a message (a notice, a friend request ...) the same way;
 * {@link #chatHook(ChatHook)} lets a route answer a "chat" that is a request to the server instead of relaying it.
 */
public class StubServer {

    /** The address the app's login answer gives for the IM server (redirected like every other address). */
    public static final String IM_SERVER = "http://203.0.113.10:9092";

    /** What a route does with a request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * A "chat" a route answers itself (a request to the server rather than a message to relay, such as the older
     * chat screens' offline list 1002): returns the ack's data (then the message is not relayed), or null.
     */
    public interface ChatHook {
        Object onChat(long userId, Map<String, Object> message) throws Exception;
    }

    private final List<ChatHook> chatHooks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a {@link ChatHook}; the first hook that answers a message wins. */
    public StubServer chatHook(ChatHook hook) {
        chatHooks.add(hook);
        return this;
    }

    /** One HTTP request: path, merged query and form fields, uploaded files. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final List<Upload> files;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, List<Upload> files, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
            this.headers = headers;
        }

        /** The field, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public long longParam(String name, long defaultValue) {
            try {
                return Long.parseLong(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /** An uploaded file. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A raw answer: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** {"code":1,"msg":"ok","data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 1);
        map.put("msg", "ok");
        map.put("data", data);
        return map;
    }

    /** {"code":-1,"msg":message,"data":{"info":message}} */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", -1);
        map.put("msg", message);
        map.put("data", Collections.singletonMap("info", message));
        return map;
    }

    /** {"info":text}: the data of the many calls answered by a ValidateEntivity. */
    public static Map<String, Object> info(String text) {
        return Collections.<String, Object>singletonMap("info", text);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** user id -> connected socket.io clients */
    private final Map<Long, Set<SocketIOClient>> online = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private SocketIOServer io;
    private int port;

    private StubServer() {
    }

    /** Starts a server on a free loopback port, with every part's routes. */
    public static StubServer start() {
        StubServer server = new StubServer();
        server.registerRoutes();
        server.listen();
        return server;
    }

    /** The base URL, e.g. http://127.0.0.1:40123 (the value for the system property songzi.server). */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    public void stop() {
        if (io != null) {
            io.stop();
            io = null;
        }
    }

    // ---------------- routes ----------------

    public StubServer route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            System.err.println("[stubserver] route registered twice, the later one answers: " + path);
        }
        return this;
    }

    public StubServer pg(String method, Handler handler) {
        return route("/wmsMobile/" + method, handler);
    }

    public StubServer api(String method, Handler handler) {
        return route("/wmsMobile/chat/" + method, handler);
    }

    /** Whether a path has a route. */
    public boolean hasRoute(String path) {
        return routes.containsKey(path);
    }

    /** Keeps an uploaded file; returns the address the app downloads it from. */
    public String keepUpload(String fileName, byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "") + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, bytes);
        return url() + "/wmsMobile/files/" + name;
    }

    private void registerRoutes() {
        for (Class<?> c : routeClasses()) {
            try {
                c.getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stubserver: cannot register " + c.getName(), e);
            }
        }
    }

    private static List<Class<?>> routeClasses() {
        List<Class<?>> list = new ArrayList<>();
        try {
            ClassLoader loader = StubServer.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("stubserver/routes"))) {
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    String name = f.getName();
                    if (name.endsWith("Routes.class") && !name.contains("$")) {
                        Class<?> c = Class.forName("stubserver.routes." + name.substring(0, name.length() - 6), true, loader);
                        if (!list.contains(c)) {
                            // a class loader may list the same folder twice
                            list.add(c);
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("stubserver: cannot list the route classes", e);
        }
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    // ---------------- listening ----------------

    private void listen() {
        // SocketIOServer builds a default pipeline factory (with a timer) that setPipelineFactory replaces;
        // the leak detector would report that timer.
        ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.DISABLED);
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        config.setMaxHttpContentLength(64 * 1024 * 1024);
        config.setMaxFramePayloadLength(64 * 1024 * 1024);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "stubRoutes", new HttpRoutes());
            }
        });
        io.addConnectListener(this::onConnect);
        io.addDisconnectListener(this::onDisconnect);
        io.addEventListener("chat", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                onChat(client, data, ack);
            }
        });
        io.start();
        port = config.getPort();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @ChannelHandler.Sharable
    private class HttpRoutes extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest)) {
                super.channelRead(ctx, msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            String path = query.path().replaceAll("/{2,}", "/");
            if (path.startsWith("/socket.io")) {
                super.channelRead(ctx, msg);
                return;
            }
            FullHttpResponse response;
            try {
                response = answer(ctx, request, path, query);
            } catch (Exception e) {
                e.printStackTrace();
                response = response(500, "application/json; charset=UTF-8",
                        GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            } finally {
                request.release();
            }
            if (response != null) {
                write(ctx, HttpUtil.isKeepAlive(request), response);
            }
        }
    }

    private static void write(ChannelHandlerContext ctx, boolean keepAlive, FullHttpResponse response) {
        if (keepAlive) {
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(response);
        } else {
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    /** The response, or null when the route answers later (a CompletableFuture: written when it completes). */
    private FullHttpResponse answer(ChannelHandlerContext ctx, FullHttpRequest request, String path, QueryStringDecoder query) throws Exception {
        if (path.startsWith("/wmsMobile/files/")) {
            byte[] bytes = uploads.get(path.substring("/wmsMobile/files/".length()));
            if (bytes == null) {
                return response(404, "text/plain", new byte[0]);
            }
            return response(200, "application/octet-stream", bytes);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : query.parameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        List<Upload> files = new ArrayList<>();
        readBody(request, params, files);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : request.headers()) {
            headers.put(h.getKey().toLowerCase(), h.getValue());
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            System.err.println("[stubserver] no route " + request.method() + " " + path + " " + params);
            return response(404, "application/json; charset=UTF-8",
                    GSON.toJson(fail("no route " + path)).getBytes(StandardCharsets.UTF_8));
        }
        Object result = handler.handle(new Request(request.method().name(), path, params, files, headers));
        if (result instanceof CompletableFuture) {
            boolean keepAlive = HttpUtil.isKeepAlive(request);
            ((CompletableFuture<?>) result).thenAccept(later -> write(ctx, keepAlive, reply(later)));
            return null;
        }
        return reply(result);
    }

    private static FullHttpResponse reply(Object result) {
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            return response(reply.status, reply.contentType, reply.body);
        }
        String json = result instanceof String ? (String) result : GSON.toJson(result);
        return response(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void readBody(FullHttpRequest request, Map<String, String> params, List<Upload> files) throws IOException {
        if (request.method() == HttpMethod.GET || request.content().readableBytes() == 0) {
            return;
        }
        String type = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        if (type.contains("json")) {
            String body = request.content().toString(StandardCharsets.UTF_8);
            Map<String, Object> map = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (map != null) {
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    Object v = e.getValue();
                    params.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : GSON.toJson(v));
                }
            }
            return;
        }
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
        try {
            for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                if (data instanceof FileUpload) {
                    FileUpload upload = (FileUpload) data;
                    files.add(new Upload(upload.getName(), upload.getFilename(), upload.get()));
                } else if (data instanceof Attribute) {
                    params.put(data.getName(), ((Attribute) data).getValue());
                }
            }
        } finally {
            decoder.destroy();
        }
    }

    private static FullHttpResponse response(int status, String contentType, byte[] body) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status),
                Unpooled.wrappedBuffer(body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, contentType);
        response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        return response;
    }

    // ---------------- socket.io ----------------

    private static Long userOf(SocketIOClient client) {
        return client.get("userId");
    }

    private void onConnect(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("token");
        Long userId = store.userOfToken(token);
        if (userId == null) {
            client.disconnect();
            return;
        }
        client.set("userId", userId);
        online.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(client);
        for (Map<String, Object> message : store.keptFor(userId)) {
            deliver(client, userId, message);
        }
    }

    private void onDisconnect(SocketIOClient client) {
        Long userId = userOf(client);
        if (userId != null) {
            Set<SocketIOClient> set = online.get(userId);
            if (set != null) {
                set.remove(client);
            }
        }
    }

    /** Whether the user has a connected socket.io client. */
    public boolean isOnline(long userId) {
        Set<SocketIOClient> set = online.get(userId);
        return set != null && !set.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void onChat(SocketIOClient client, Object data, AckRequest ack) {
        Long userId = userOf(client);
        Map<String, Object> message;
        if (data instanceof Map) {
            message = new LinkedHashMap<>((Map<String, Object>) data);
        } else {
            message = GSON.fromJson(String.valueOf(data), new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
        }
        if (userId == null || message == null) {
            return;
        }
        if (!message.containsKey("msgId") || String.valueOf(message.get("msgId")).isEmpty()) {
            message.put("msgId", UUID.randomUUID().toString());
        }
        if (!message.containsKey("sendTime")) {
            message.put("sendTime", String.valueOf(System.currentTimeMillis()));
        }
        message.put("fromId", String.valueOf(userId));
        for (ChatHook hook : chatHooks) {
            Object answer;
            try {
                answer = hook.onChat(userId, message);
            } catch (Exception e) {
                System.err.println("[stubserver] chat hook: " + e);
                answer = null;
            }
            if (answer != null) {
                if (ack.isAckRequested()) {
                    ack.sendAckData(answer);
                }
                return;
            }
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(Collections.singletonMap("code", 1));
        }
        for (long receiver : store.receiversOf(userId, message)) {
            sendChat(receiver, message);
        }
    }

    /** Keeps a message for the user and emits it as "chat" to the user's connected clients. */
    public void sendChat(long userId, Map<String, Object> message) {
        store.keep(userId, message);
        Set<SocketIOClient> clients = online.get(userId);
        if (clients != null) {
            for (SocketIOClient c : clients) {
                deliver(c, userId, message);
            }
        }
    }

    private void deliver(SocketIOClient client, final long userId, final Map<String, Object> message) {
        final String msgId = String.valueOf(message.get("msgId"));
        client.sendEvent("chat", new AckCallback<Object>(Object.class, 30) {
            @Override
            public void onSuccess(Object result) {
                // the older chat screens' connection (App.socket) acks with nothing, the newer (MSocket) with the message
                store.delivered(userId, result == null, msgId);
            }
        }, message);
    }
}

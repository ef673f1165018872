/*
 * Serves a sticker store under /valnezo/ paths from a Cloud catalogue that register creates for
 * each server. The catalogue starts with two packages, five stickers and three tagged GIFs, and is
 * kept in a weak, synchronized map so that cloud(server) can return it. Handlers reply through
 * answer, with code 0, or failure, with an HTTP-like code. The picture URLs built by image lead
 * back to the img route, which draws a 32 by 32 solid PNG from a sticker's color, or for a package
 * or GIF from the low 24 bits of the name's hash; any other name gives 404. GIF search trims and
 * lower-cases the keyword, matches it exactly against tags lowered at construction, and pages
 * results 20 at a time starting from page 1. A user's collections are LinkedHashSets kept in extra
 * under a sticker or gif key; they are created on first use and read or changed while holding the
 * store's lock. Sticker lookup and search synchronize on the Cloud, as do the recommend, detail
 * and hot handlers.
 */
package stubserver.routes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The sticker store's cloud that the keyboard SDK (com.valnezo / com.ixdetec.bqmmsdk) asks at
 * {@code http://store.valnezo.example/valnezo/...} (com.valnezo.store.net.StoreHttp). Its answers are
 * {@code {"code":0,"message":..,"data":..}} (code 0 is success, unlike the chat server's).
 * <ul>
 * <li>{@code packages/recommend}: the sections "recommend" (the store's packages) and "preloads" (put on the
 *     keyboard before they are downloaded);</li>
 * <li>{@code packages/detail?guids=a$b}: the packages with their stickers;</li>
 * <li>{@code stickers/meta?codes=a,b}: stickers by code (what a received sticker message is drawn from);</li>
 * <li>{@code imagetail?code=}: what is shown with a sticker message (no ads here: type 0);</li>
 * <li>{@code gif/hot}, {@code gif/search?keyword=&page=}: the hot keywords, the GIFs tagged with a keyword;</li>
 * <li>{@code collection/has|add|list?type=sticker|gif&id=&userId=}: the user's collection, kept on the store's
 *     user (extra "stickers.collection.sticker" / ".gif");</li>
 * <li>{@code img?name=}: the pictures (a solid PNG per sticker, package cover and GIF).</li>
 * </ul>
 * The catalogue is kept per server ({@link #cloud(StubServer)}); tests may change it.
 */
public class StickersRoutes {

    /** The host the SDK names (BaseNet.redirect sends it to the stand-in server, keeping the path). */
    public static final String HOST = "http://store.valnezo.example";

    private static final Map<StubServer, Cloud> CLOUDS = Collections.synchronizedMap(new WeakHashMap<StubServer, Cloud>());

    /** A sticker of a package. */
    public static class Sticker {
        public final String code;
        public final String text;
        public final String packageId;
        final int color;

        public Sticker(String code, String text, String packageId, int color) {
            this.code = code;
            this.text = text;
            this.packageId = packageId;
            this.color = color;
        }

        Map<String, Object> json() {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("guid", code);
            o.put("code", code);
            o.put("text", text);
            o.put("packageId", packageId);
            o.put("image", image(code));
            o.put("thumb", image(code));
            o.put("emoji", false);
            o.put("animated", false);
            o.put("width", 120);
            o.put("height", 120);
            return o;
        }
    }

    /** A sticker package. */
    public static class Pack {
        public final String guid;
        public final String name;
        public final List<Sticker> stickers = new ArrayList<>();

        public Pack(String guid, String name) {
            this.guid = guid;
            this.name = name;
        }

        Map<String, Object> json(boolean withStickers) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("guid", guid);
            o.put("name", name);
            o.put("type", "sticker");
            o.put("cover", image(guid));
            if (withStickers) {
                List<Object> list = new ArrayList<>();
                for (Sticker s : stickers) {
                    list.add(s.json());
                }
                o.put("emojis", list);
            }
            return o;
        }
    }

    /** A GIF of the GIF search, found by its tags. */
    public static class Gif {
        public final String id;
        public final String text;
        public final Set<String> tags = new LinkedHashSet<>();

        public Gif(String id, String text, String... tags) {
            this.id = id;
            this.text = text;
            for (String t : tags) {
                this.tags.add(t.toLowerCase(Locale.ROOT));
            }
        }

        Map<String, Object> json() {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("type", 0);
            o.put("id", id);
            o.put("text", text);
            o.put("image", image(id));
            o.put("thumb", image(id));
            o.put("width", 200);
            o.put("height", 150);
            return o;
        }
    }

    /** The store's catalogue. */
    public static class Cloud {
        public final Map<String, Pack> packs = new LinkedHashMap<>();
        /** guids of the packages the store recommends */
        public final List<String> recommended = new ArrayList<>();
        /** guids of the packages put on the keyboard before they are downloaded */
        public final List<String> preloads = new ArrayList<>();
        public final Map<String, Gif> gifs = new LinkedHashMap<>();
        public final List<String> hotKeywords = new ArrayList<>();

        Cloud() {
            Pack cats = new Pack("pkg_cats", "Cats");
            cats.stickers.add(new Sticker("cat_hello", "hello", cats.guid, 0xFFB74D));
            cats.stickers.add(new Sticker("cat_love", "love", cats.guid, 0xE57373));
            cats.stickers.add(new Sticker("cat_sleep", "sleep", cats.guid, 0x9575CD));
            packs.put(cats.guid, cats);
            Pack dogs = new Pack("pkg_dogs", "Dogs");
            dogs.stickers.add(new Sticker("dog_run", "run", dogs.guid, 0x4FC3F7));
            dogs.stickers.add(new Sticker("dog_bark", "bark", dogs.guid, 0x81C784));
            packs.put(dogs.guid, dogs);
            recommended.add(cats.guid);
            recommended.add(dogs.guid);
            preloads.add(cats.guid);

            gifs.put("gif_cat_jump", new Gif("gif_cat_jump", "cat jump", "cat", "jump"));
            gifs.put("gif_cat_wave", new Gif("gif_cat_wave", "cat wave", "cat", "hello"));
            gifs.put("gif_dog_run", new Gif("gif_dog_run", "dog run", "dog", "run"));
            hotKeywords.add("cat");
            hotKeywords.add("dog");
        }

        public synchronized Sticker sticker(String code) {
            for (Pack p : packs.values()) {
                for (Sticker s : p.stickers) {
                    if (s.code.equals(code)) {
                        return s;
                    }
                }
            }
            return null;
        }

        /** The GIFs tagged with the keyword (case ignored). */
        public synchronized List<Gif> search(String keyword) {
            List<Gif> found = new ArrayList<>();
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            for (Gif g : gifs.values()) {
                if (g.tags.contains(k)) {
                    found.add(g);
                }
            }
            return found;
        }
    }

    public static void register(final StubServer server) {
        final Cloud cloud = new Cloud();
        CLOUDS.put(server, cloud);
        final Store store = server.store;

        // 推荐：商店推荐的表情包、预加载到键盘的表情包
        server.route("/valnezo/packages/recommend", r -> {
            synchronized (cloud) {
                List<Object> sections = new ArrayList<>();
                sections.add(section("recommend", cloud, cloud.recommended));
                sections.add(section("preloads", cloud, cloud.preloads));
                return answer(sections);
            }
        });

        // 表情包详情（含表情），多个 guid 以 $ 分隔
        server.route("/valnezo/packages/detail", r -> {
            synchronized (cloud) {
                List<Object> list = new ArrayList<>();
                for (String guid : r.param("guids").split("\\$")) {
                    Pack p = cloud.packs.get(guid);
                    if (p != null) {
                        list.add(p.json(true));
                    }
                }
                return answer(list);
            }
        });

        // 按编码取表情（收到的表情消息由此显示），多个编码以逗号分隔
        server.route("/valnezo/stickers/meta", r -> {
            List<Object> list = new ArrayList<>();
            for (String code : r.param("codes").split(",")) {
                Sticker s = cloud.sticker(code);
                if (s != null) {
                    list.add(s.json());
                }
            }
            return answer(list);
        });

        // 表情消息的附加信息：这里没有广告
        server.route("/valnezo/imagetail", r -> answer(Collections.singletonMap("type", 0)));

        // 热门搜索词，各带一张它的 GIF
        server.route("/valnezo/gif/hot", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (cloud) {
                for (String k : cloud.hotKeywords) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("keyword", k);
                    List<Gif> found = cloud.search(k);
                    if (!found.isEmpty()) {
                        o.put("image", image(found.get(0).id));
                        o.put("width", 200);
                        o.put("height", 150);
                    }
                    list.add(o);
                }
            }
            return answer(list);
        });

        // GIF 搜索：标签与关键词相同的 GIF，每页 20 个
        server.route("/valnezo/gif/search", r -> {
            String keyword = r.param("keyword");
            if (keyword.trim().isEmpty()) {
                return failure(400, "no keyword");
            }
            List<Gif> found = cloud.search(keyword);
            int from = Math.max(0, (r.intParam("page", 1) - 1) * 20);
            List<Object> list = new ArrayList<>();
            for (int i = from; i < found.size() && i < from + 20; i++) {
                list.add(found.get(i).json());
            }
            return answer(list);
        });

        // 收藏：是否已收藏、收藏、收藏列表（type = sticker | gif）
        server.route("/valnezo/collection/has", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return failure(401, "no user");
            }
            synchronized (store) {
                return answer(collection(user, r.param("type")).contains(r.param("id")));
            }
        });
        server.route("/valnezo/collection/add", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return failure(401, "no user");
            }
            String type = r.param("type");
            String id = r.param("id");
            boolean known = "gif".equals(type) ? cloud.gifs.containsKey(id) : cloud.sticker(id) != null;
            if (!known) {
                return failure(404, "no such " + type);
            }
            synchronized (store) {
                collection(user, type).add(id);
            }
            return answer(null);
        });
        server.route("/valnezo/collection/list", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return failure(401, "no user");
            }
            String type = r.param("type");
            List<String> ids;
            synchronized (store) {
                ids = new ArrayList<>(collection(user, type));
            }
            List<Object> list = new ArrayList<>();
            for (String id : ids) {
                if ("gif".equals(type)) {
                    Gif g = cloud.gifs.get(id);
                    if (g != null) {
                        list.add(g.json());
                    }
                } else {
                    Sticker s = cloud.sticker(id);
                    if (s != null) {
                        list.add(s.json());
                    }
                }
            }
            return answer(list);
        });

        // 图片：每个表情、表情包封面、GIF 一张纯色 PNG
        server.route("/valnezo/img", r -> {
            byte[] png = picture(cloud, r.param("name"));
            if (png == null) {
                return new StubServer.Reply(404, "text/plain", "no such picture".getBytes("UTF-8"));
            }
            return new StubServer.Reply(200, "image/png", png);
        });
    }

    /** The catalogue of the server. */
    public static Cloud cloud(StubServer server) {
        return CLOUDS.get(server);
    }

    static String image(String name) {
        return HOST + "/valnezo/img?name=" + name;
    }

    private static Map<String, Object> section(String type, Cloud cloud, List<String> guids) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        List<Object> items = new ArrayList<>();
        for (String guid : guids) {
            Pack p = cloud.packs.get(guid);
            if (p != null) {
                items.add(p.json(false));
            }
        }
        o.put("items", items);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> collection(Store.User user, String type) {
        String key = "stickers.collection." + ("gif".equals(type) ? "gif" : "sticker");
        Object kept = user.extra.get(key);
        if (!(kept instanceof Set)) {
            kept = new LinkedHashSet<String>();
            user.extra.put(key, kept);
        }
        return (Set<String>) kept;
    }

    private static Map<String, Object> answer(Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", 0);
        o.put("message", "ok");
        o.put("data", data);
        return o;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        o.put("message", message);
        o.put("data", null);
        return o;
    }

    private static byte[] picture(Cloud cloud, String name) throws IOException {
        int color;
        Sticker s = cloud.sticker(name);
        if (s != null) {
            color = s.color;
        } else if (cloud.packs.containsKey(name) || cloud.gifs.containsKey(name)) {
            color = name.hashCode() & 0xFFFFFF;
        } else {
            return null;
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(color));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

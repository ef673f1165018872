package stubserver.routes;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Voice/video calls and the older WebRTC call. The call signalling itself (socket.io "chat"
 * types 150–171, the call record 172, WebRTC 44/45/47–49) is relayed by StubServer like any other chat message:
 * to the dest user, or to every other member of the dest group.
 * <ul>
 * <li>ApiService agoraUser(groupId): whether a group call is going on in the group and how many take part
 *     ({@code {success, data: {channel_exist, total}}}, read as AVStatusEntity). Worked out from the group's call
 *     signalling in the message history: 163/164/167 start a call (the sender takes part), 171 someone joins, 168
 *     someone leaves, 165/166 end it.</li>
 * </ul>
 */
public class CallsRoutes {

    public static void register(final StubServer server) {
        final Store store = server.store;

        // 群里正在进行的音视频通话：是否存在、人数
        server.api("agoraUser", r -> {
            Store.User user = store.userOf(r);
            long groupId = r.longParam("groupId", -1);
            Store.Group group = store.group(groupId);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (user == null || group == null) {
                answer.put("code", -1);
                answer.put("success", false);
                answer.put("msg", user == null ? "登录已失效，请重新登录" : "群不存在");
                return answer;
            }
            Set<Long> inCall = inGroupCall(store.history(), groupId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel_exist", !inCall.isEmpty());
            data.put("total", inCall.size());
            answer.put("code", 1);
            answer.put("success", true);
            answer.put("msg", "ok");
            answer.put("data", data);
            return answer;
        });
    }

    /** Who is in the group's call, from the group call signalling sent so far. */
    static Set<Long> inGroupCall(List<Map<String, Object>> history, long groupId) {
        Set<Long> members = new LinkedHashSet<>();
        for (Map<String, Object> m : history) {
            if (Store.toLong(m.get("fromType"), 1) != 2 || Store.toLong(m.get("destId"), 0) != groupId) {
                continue;
            }
            long from = Store.toLong(m.get("fromId"), 0);
            switch ((int) Store.toLong(m.get("messageType"), 0)) {
                case 163:
                case 164:
                case 167:
                case 171:
                    members.add(from);
                    break;
                case 168:
                    members.remove(from);
                    break;
                case 165:
                case 166:
                    members.clear();
                    break;
                default:
                    break;
            }
        }
        return members;
    }
}

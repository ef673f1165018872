/*
 * Stores and reads the chat client's local data: messages, sessions, friends, group members, group
 * notices, feed and event notices, login accounts and chat backgrounds. It works through the
 * entity classes' static find, count and delete helpers and scopes rows to
 * CurrentUserUtils.userId(). Incoming ChatMessage objects enter through saveMessage, which
 * dispatches on the message-type sets in ChatConstant, and through insertOrUpdateSession, which
 * keeps one ChatSession row per session id along with its unread counters. Most writes end by
 * posting a MessageEvent with a numeric code on the default EventBus, so screens react to those
 * events rather than to return values. Nearly every method catches its own exceptions and returns
 * an empty list, null, false or zero instead. Paging uses an "offset,count" limit string built
 * from a 1-based page index.
 */
package vip.songzi.chat.tools;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.EventNoticeEntity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.SubscribeNoticeEntity;
import vip.songzi.chat.group.entitys.GroupMemberBean;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.service.message.MsgReadEventBean;
import vip.songzi.chat.service.message.MsgWithdrawEventBean;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.service.message.entity.GroupNote;
import vip.songzi.chat.service.message.entity.LoginAccount;
import vip.songzi.chat.service.message.entity.NoticeGroup;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.SearchFileEntity;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;
import vip.songzi.chat.sim.contentbeans.NewFriendBean;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.tools.eventbeans.GroupMemberEventBean;
import vip.songzi.chat.tools.eventbeans.RefuseEventBean;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.tools.resultbean.beans.GroupInfoBean;
import vip.songzi.chat.tools.resultbean.beans.UserInfoResultBean;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.uis.beans.SearchSessionEntity;
import vip.songzi.chat.uis.newuis.adapter.beans.SessionItem;

/**
 * Description: 数据库辅助工具类
 */
public class SugarDBHelper {
    private final static String TAG="SugarDBHelper";
    /**
     * Page size used whenever a caller passes no size or a size of zero. Both the limit string and
     * the page-count arithmetic fall back to it, so page counts and page contents stay consistent.
     */
    private final int defaultPageSize=20;

    public SugarDBHelper() {
    }

    /**
     * Each call builds a new helper with no shared state. The synchronized method and the
     * synchronized block below therefore only exclude threads that happen to share one instance.
     */
    public static SugarDBHelper getInstance(){
        return new SugarDBHelper();
    }

    /**
     * Description: 获取当前会话的列表
     * @param pageIndex
     * @return java.util.List<vip.songzi.chat.service.message.entity.ChatSession>
     **/
    public List<ChatSession> getCurrentSessions(int pageIndex){
        List<ChatSession> result=new ArrayList<>();
        try {
            // Rows are filtered to the current user and grouped by sessionId so each session
            // appears once. They are ordered pinned first (isTop desc), then by newest lastTime.
            // The limit string selects the page; pageIndex 2 gives "20,20". Any failure returns
            // the empty list created above.
            result= ChatSession.find(ChatSession.class,"belongUserId=?",new String[]{"" + CurrentUserUtils.userId()}, "sessionId", "isTop desc,lastTime desc", buildLimitPage(pageIndex));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCurrentSessions: "+e.toString() );
        }
        return result;
    }

    /**
     * Description: 获取当前会话的列表（指定页）
     * @param pageSize
     * @return java.util.List<vip.songzi.chat.service.message.entity.ChatSession>
     **/
    public List<ChatSession> getCurrentSessions(int pageIndex,int pageSize){
        List<ChatSession> result=new ArrayList<>();
        try {
            // Same query as the one-argument overload, but the caller chooses the page size. A
            // size of 0 falls back to 20 inside buildLimitPage; for example, (3, 10) gives the
            // limit "20,10".
            result= ChatSession.find(ChatSession.class,"belongUserId=?",new String[]{"" + CurrentUserUtils.userId()}, "sessionId", "isTop desc,lastTime desc", buildLimitPage(pageIndex,pageSize));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCurrentSessions: "+e.toString() );
        }
        return result;
    }

    /**
     * Description: 获取当前会话默认分页的总页数（每页默认20）
     * @return java.lang.Long
    **/
    public long getCurrentSessionTotalPage(){
        return getCurrentSessionTotalPage(defaultPageSize);
    }

    public long getCurrentSessionTotalPage(int pageSize){
        long totalPage=0;
        try {

            // Substitutes the default for 0 before dividing. A zero divisor would otherwise make
            // the floating-point quotient infinite or NaN.
            int temPageSize=pageSize==0?defaultPageSize:pageSize;

            long totalSize=ChatSession.count(ChatSession.class,"belongUserId=?",new String[]{"" + CurrentUserUtils.userId()});

            // Ceiling division done in floating point. With a size of 20, 45 sessions give
            // ceil(2.25) = 3 pages, 40 give exactly 2, and 0 sessions give 0 pages.
            double pageCount= Math.ceil(totalSize/(double)temPageSize);

            totalPage=new Double(pageCount).longValue();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCurrentSessionTotalPage: "+e.toString() );
        }
        return totalPage;
    }

    /**
     * Description: 分页参数
     * @param pageindex
     * @return java.lang.String
    **/
    private String buildLimitPage(int pageindex){
        // Passing 0 makes the two-argument form substitute the default size of 20.
        return buildLimitPage(pageindex,0);
    }

    private String buildLimitPage(int pageindex,int pageSize){

        // Produces the SQL limit text "offset,count" from a 1-based page index. Page 1 with size
        // 20 gives "0,20" and page 3 gives "40,20". An index of 0 or below yields a negative
        // offset; nothing here clamps it.
        if (pageSize==0){
            pageSize=defaultPageSize;
        }

        String page="";
        try{
            int startIndex=(pageindex-1)*pageSize;
            page=startIndex+","+pageSize;
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "buildLimitPage: "+e.toString() );
        }
        return page;
    }

    /**
     * Description: 通过会话id清理会话
     * @param session
     * @return boolean
     **/
    public boolean removeSessionById(String session){
        boolean result=false;
        try {
            // Rebuilds the stored uniqueSessionId, which insertOrUpdateSession writes as
            // "<userId>-<sessionId>"; user 7 and session "abc" give "7-abc". A row must match the
            // owner, the unique id and the plain session id to be deleted.
            String uniqueness= String.format("%s-%s",CurrentUserUtils.userId(),session);
            List<ChatSession> sessions=ChatSession.find(ChatSession.class,"belongUserId=? and uniqueSessionId=? and sessionId=?",""+CurrentUserUtils.userId(),uniqueness,session);
            if (sessions.size()>0){
                for (ChatSession item:sessions) {
                    item.delete();
                }
                // True only when at least one row matched and was deleted; no match leaves the
                // result false.
                result=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "removeSessionById: "+e.toString() );
        }
        return result;
    }

    /**
     * Description: 批量删除会话
     * @param sessions
     * @return boolean
     **/
    public boolean removeSessionBatch(String[] sessions){
        boolean result=false;
        try {

            StringBuilder sessionsBuilder=new StringBuilder();

            for (String session : sessions) {

                sessionsBuilder.append(session);
                sessionsBuilder.append(",");

            }

            String sessionsId= org.apache.commons.lang3.StringUtils.substring(sessionsBuilder.toString(), 0, sessionsBuilder.toString().lastIndexOf(","));

            // Adds one placeholder per requested id and puts the user id first in the arguments to
            // match "belongUserId=?". Two ids give "in (?,?)" with arguments [user, id1, id2]. The
            // matching rows are deleted in one transaction, and the method reports true only if at
            // least one row was removed.
            long deleteCount=ChatSession.deleteInTx(ChatSession.find(ChatSession.class,"belongUserId=? and sessionId in ("+buildPlaceholders(sessions.length)+")",buildInArgs(""+CurrentUserUtils.userId(),java.util.Arrays.asList(sessions))));

            if (deleteCount>0){
                result=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "removeSessionBatch: "+e.toString() );
        }
        return result;
    }

    /**
     * Description: 获取聊天页面未读数
     * @param chatId
     * @param fromType
     * @return java.lang.Long
    **/
    public int getChatUnreadCount(String chatId,int fromType){
        int result=0;
        try {

            CurrentUserUtils.getUniqueness(chatId, fromType);

            // Reads the counters from the first MessageEntivity whose fromid is the current user
            // and whose destid is the chat id. Any further matching rows are ignored.
            List<MessageEntivity> entivities=MessageEntivity.find(MessageEntivity.class,"fromid=? and destid=?", CurrentUserUtils.userId(),chatId);

            if (entivities.size()>0) {

                MessageEntivity entivity=entivities.get(0);

                // Returns the sum of both counters on that row; 2 offline plus 3 live unread gives
                // 5. When no row exists the result stays 0.
                result+=entivity.getMessageNumNotLine();
                result+=entivity.getMessageNum();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatUnreadCount: "+"获取未读数量失败" );
        }
        return result;
    }

    /**
     * Description: 获取Chat历史消息
     * @param chatId
     * @param fromType
     * @return java.util.List<vip.songzi.chat.entities.ImMessage>
    **/
    public List<ImMessage> getChatMessage(String chatId,int fromType,int pageIndex){
        List<ImMessage> result=new ArrayList<>();
        try {

            long belongId= Long.parseLong(CurrentUserUtils.userId());

            // Util.getChatSessionId derives the key from owner, peer and chat type, so the same
            // chat always maps to the same session. A non-numeric chatId throws here and the
            // method returns the empty list.
            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);

            // Fetches newest first, grouped by msg_id so that rows sharing an id collapse into
            // one. Page 1 holds the 20 most recent messages, page 2 the 20 before those.
            result=ImMessage.find(ImMessage.class,"belongUserId=? and sessionId=?",new String[]{""+belongId,sesssionId},"msg_id", "send_time desc",
                    buildLimitPage(pageIndex));

            // The page arrives newest first. Reversing it gives chronological order within the
            // page, so send times [30,20,10] become [10,20,30]. Page 2 still holds older messages
            // than page 1.
            if (result.size()>0){
                List<ImMessage> temResult = new ArrayList<>();
                for (int i = (result.size() - 1); i >= 0; i--) {
                    temResult.add(result.get(i));
                }
                result.clear();
                result.addAll(temResult);
                temResult.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatMessage: "+"会话消息获取失败" );
        }
        return result;
    }

    /**
     * 查找消息记录
     *
     * @param input
     * @return
     */
    public SearchSessionEntity getSearchSession(String input) {
        SearchSessionEntity searchSessionEntity = new SearchSessionEntity();
        try {
            // Wraps the input for SQL LIKE, so "ab" matches any stored text containing "ab".
            // Percent and underscore characters typed by the user are kept as wildcards.
            String likeInput = "%" + input + "%";
            List<ImFriendEntivity> friendEntivitys = ImFriendEntivity.find(ImFriendEntivity.class, "NICK_NAME like ?", likeInput);
            List<ImGroupEntivity> groupEntivity = ImGroupEntivity.find(ImGroupEntivity.class, "NAME like ?", likeInput);

            // Returns one representative message per session whose raw stored content matches,
            // limited to types 34 and 4. This query only decides which sessions to inspect.
            List<ImMessage> imMessage = ImMessage.findWithQuery(ImMessage.class, "SELECT * FROM IM_MESSAGE WHERE CONTENT LIKE ? and (MESSAGE_TYPE = '34' or MESSAGE_TYPE = '4') GROUP BY sessionId", likeInput);
            List<SearchSessionEntity.HistoryEntity> historys = new ArrayList<>();
            for (ImMessage p : 	imMessage) {
                SearchSessionEntity.HistoryEntity historyEntity = new SearchSessionEntity.HistoryEntity();
                String sessionId = p.getSessionId();
                // Re-reads every matching message of that session so the count and the list are
                // complete, not just the grouped representative.
                List<ImMessage> messages = ImMessage.find(ImMessage.class, "CONTENT LIKE ? and (MESSAGE_TYPE = '34' or MESSAGE_TYPE = '4') and sessionId = ?", likeInput, "" + sessionId);
                // LIKE matched the raw stored content, which can contain more than the text the
                // user sees. Each message is therefore decoded and kept only if its file name
                // (type 4) or message text (type 34) really contains the input. Removing through
                // the iterator avoids a ConcurrentModificationException.
                Iterator<ImMessage> ite = messages.iterator();
                while (ite.hasNext()) {
                    ImMessage p1 = ite.next();
                    if(p1.getMessageType() == 4){
                        SimMsgFile content = (SimMsgFile) Util.transShowObjectFromImMessage(p1);
                        if(!content.getContent().getFileName().contains(input)){
                            ite.remove();
                        }
                    }else if(p1.getMessageType() == 34){
                        SimMsgText content = (SimMsgText) Util.transShowObjectFromImMessage(p1);
                        if(!content.getContent().getMsgString().contains(input)){
                            ite.remove();
                        }
                    }
                }
                // Drops sessions whose messages were all filtered out. Otherwise the entry records
                // the count, type and messages, and it is added to the result only once a name is
                // resolved below.
                if (messages.size() > 0) {
                    historyEntity.setItemCount(messages.size());
                    historyEntity.setFromType(p.getFromType());
                    historyEntity.setMessages(messages);
                    // For fromType 2 the group is looked up by the message's destid. If that group
                    // row is missing locally, the entry is skipped without notice.
                    if (p.getFromType() == 2) {
                        ImGroupEntivity imGroupEntivity = findChatGroup(String.valueOf(p.getDestid()));
                        if (imGroupEntivity != null) {
                            historyEntity.setName(imGroupEntivity.getName());
                            historyEntity.setChatId(imGroupEntivity.getId());
                            historyEntity.setHeadUrl(imGroupEntivity.getHeadUrl());
                            historys.add(historyEntity);
                        }
                    } else if (p.getFromType() == 1) {
                        ImFriendEntivity imFriendEntivity;
                        // For fromType 1 the peer is the message's destid when the current user
                        // owns the message, and its belongUserId otherwise. The entry is kept only
                        // if that peer exists as a local friend.
                        if (Long.valueOf(CurrentUserUtils.userId()).longValue() == p.getBelongUserId().longValue()) {
                            imFriendEntivity = findFriend(String.valueOf(p.getDestid()));
                        } else {
                            imFriendEntivity = findFriend(String.valueOf(p.getBelongUserId()));
                        }
                        if (imFriendEntivity != null) {
                            historyEntity.setName(imFriendEntivity.getNickName());
                            historyEntity.setChatId(imFriendEntivity.getId());
                            historyEntity.setHeadUrl(imFriendEntivity.getHeadUrl());
                            historys.add(historyEntity);
                        }
                    }
                }
            }
            // Nickname and group-name matches are returned alongside the history. On an exception
            // the entity is returned with only the parts set before the failure.
            searchSessionEntity.setFriendEntivitys(friendEntivitys);
            searchSessionEntity.setGroupEntivities(groupEntivity);
            searchSessionEntity.setHistoryEntities(historys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchSessionEntity;
    }

    /**
     * Description: 查找会话中的文件
     * @param keyword
     * @param destId
     * @param fromType
     * @return java.util.List<vip.songzi.chat.sim.SearchFileEntity>
     **/
    public List<SearchFileEntity> getSearchFiles(String keyword, String destId, int fromType) {

        //根据信息查找文件信息（文件名和文件所属人）
        FileBean fileBean = null;//文件信息
        List<ImMessage> imMessages = new ArrayList<>();//聊天记录
        // Builds the session id with message type 4, the same derivation insertOrUpdateMessage
        // uses when it stamps stored file messages. An empty id means no matching session, and an
        // empty list is returned.
        String sessionId = Util.getMessageSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(destId), fromType, 4);
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<SearchFileEntity>();
        }
        List<SearchFileEntity> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                String likeKeyword = "%" + keyword + "%";
                // SQL narrows the candidates to file messages whose sender name or raw content
                // matches; results come newest first.
                imMessages = ImMessage.find(ImMessage.class, "MESSAGE_TYPE = '4'  AND sessionId = ? AND (FROMNAME LIKE ? OR CONTENT LIKE ?) ORDER BY SEND_TIME DESC", sessionId, likeKeyword, likeKeyword);
            } else {
                imMessages = ImMessage.find(ImMessage.class, "MESSAGE_TYPE = '4'  AND sessionId = ? ORDER BY SEND_TIME DESC", sessionId);
            }
            for (ImMessage im : imMessages) {
                SearchFileEntity file = new SearchFileEntity();
                // Each content is parsed as a FileBean, and the keyword is checked again against
                // the decoded file name or the sender name. Hits that occurred only elsewhere in
                // the raw JSON are dropped this way.
                fileBean = JSON.parseObject(im.getContent(), FileBean.class);
                if ((fileBean.getFileName().contains(keyword) || im.getFromname().contains(keyword)) && !TextUtils.isEmpty(keyword)) {
                    file.setMessage(im);
                    list.add(file);
                } else {
                    //关键词为空时返回全部文件消息
                    if (TextUtils.isEmpty(keyword)) {
                        // With an empty keyword, every file message of the session is returned in
                        // newest-first order.
                        file.setMessage(im);
                        list.add(file);
                    }
                }
            }
        } catch (Exception e) {
            // A parse or query failure anywhere discards the partial result and returns an empty
            // list.
            e.printStackTrace();
            return new ArrayList<SearchFileEntity>();
        }
        return list;
    }

    /**
     * Description: 获取Chat历史消息分页总数
     * @param chatId
     * @param fromType
     * @return java.lang.Long
    **/
    public long getChatTotalPage(String chatId,int fromType){
        long totalPage=0;
        try {
            long belongId= Long.parseLong(CurrentUserUtils.userId());

            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);

            long totalCount=ImMessage.count(ImMessage.class,"belongUserId=? and sessionId=?",""+belongId,sesssionId);

            // Always uses the default page size of 20, the same size getChatMessage pages with; 41
            // messages give ceil(2.05) = 3 pages.
            totalPage=Double.valueOf(Math.ceil(totalCount/(double)defaultPageSize)).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatTotalPage: "+"获取会话消息分页数据失败" );
        }
        return totalPage;
    }

    /**
     * Description: 获取会话的聊天记录总数
     * @param chatId
     * @param fromType
     * @return long
     **/
    public long getChatTotalCount(String chatId,int fromType){
        long totalCount=0;
        try {
            long belongId= Long.parseLong(CurrentUserUtils.userId());
            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);
            // Uses the same session key as getChatMessage, so this is the raw row count that
            // paging walks through, counted before msg_id grouping.
            totalCount=ImMessage.count(ImMessage.class,"belongUserId=? and sessionId=?",""+belongId,sesssionId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatTotalCount: "+"获取会话消息总数失败" );
        }
        return totalCount;
    }

    /**
     * Inserts a message or refreshes an existing copy. The owner, a per-user unique id
     * "<userId>-<msgId>" and the session id are stamped on the message first, so the duplicate
     * lookup uses the same key as stored rows. The method is synchronized so two calls on one
     * helper cannot both miss the lookup and insert twice.
     */
    public synchronized void insertOrUpdateMessage(ImMessage message){

        try {
            
            String userId= CurrentUserUtils.userId();
            
            message.setBelongUserId(Long.parseLong(userId));
            message.setUniqueMsgId(userId+"-"+message.getMsgId());
            // The session id depends on sender, destination, chat type and message type. File
            // messages therefore get the key that getSearchFiles rebuilds with type 4.
            message.setSessionId(Util.getMessageSessionId(message.getFromid(),message.getDestid(),message.getFromType(),message.getMessageType()));

            //消息去重处理
            List<ImMessage> messages=ImMessage.find(ImMessage.class,"belongUserId=? and sessionId=? and msg_id=?",
                    new String[]{CurrentUserUtils.userId(),message.getSessionId(),message.getMsgId()},"msg_id","","");

            // On a duplicate, only the read flag, send state, send time and receive time are
            // copied over. The stored row's content and other fields are kept.
            if (messages!=null&&messages.size()>0){

                ImMessage oldItem=messages.get(0);

                oldItem.setRead(message.isRead());
                oldItem.setSendState(message.getSendState());
                oldItem.setSendTime(message.getSendTime());
                oldItem.setReceiveTime(message.getReceiveTime());

                oldItem.save();

                // Extra copies beyond the first are only logged here, not removed.
                if (messages.size()>1){
                    for (int i=1;i<messages.size();i++){
                        Log.d(TAG, "insertOrUpdateMessage: 有重消息"+JSON.toJSONString(messages.get(i)));
                    }
                }

            }else{
                message.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertOrUpdateMessage: "+"更新获取插入到本地数据库异常" );
        }
    }

    /**
     * Description: 将指定消息标记为已焚
     * @param msgId
     * @return void
     **/
    public void updateMessageFired(String msgId){
        try {
            // Flags every stored copy with this msg_id for the current user. When no row matches,
            // nothing happens.
            List<ImMessage> items=ImMessage.find(ImMessage.class,"belongUserId=? and msg_id=?", CurrentUserUtils.userId(),msgId);

            if (items.size()>0){

                for (ImMessage item:items) {
                    item.setFired(true);
                    item.save();
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }

    }

    /**
     * Description: 清空指定会话消息和列表
     * @param chatId
     * @param fromType
     * @return void
     **/
    public void cleanChatMessage(String chatId,int fromType){
        try {
            long belongId= Long.parseLong(CurrentUserUtils.userId());

            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);

            // Deletes the messages first, then resets the session row. The session itself is kept,
            // so it stays in the list with an empty preview.
            ImMessage.deleteAll(ImMessage.class,"belongUserId=? and sessionId=?",""+belongId,sesssionId);

            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",CurrentUserUtils.userId(),sesssionId);

            // Only an existing session row is reset. The 10019 event carrying the session id,
            // posted after this block, is sent either way.
            if (chatSessions.size()>0){
                ChatSession chatSession=chatSessions.get(0);
                // Clears the preview text and both counters, so getBadgeNumber and
                // getSessionUnReadCount drop this session's share. Event 20003 then carries the
                // updated row.
                chatSession.setLastMsg("");
                chatSession.setNewCount(0);
                chatSession.setUnReadCount(0);
                chatSession.save();

                EventBus.getDefault().post(new MessageEvent(chatSession,20003));
            }

            //通知刷新主界面
            EventBus.getDefault().post(new MessageEvent(sesssionId,10019));
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * Description: 查询订阅消息
     * @param
     * @return java.util.List<vip.songzi.chat.entities.SubscribeNoticeEntity>
    **/
    public List<SubscribeNoticeEntity> getSubscribeNoticeList(){
        // Returns every subscribe notice, newest first, with no owner filter and no paging. There
        // is no try block, so query errors reach the caller.
        return SubscribeNoticeEntity.findWithQuery(SubscribeNoticeEntity.class,"SELECT * FROM SUBSCRIBE_NOTICE_ENTITY ORDER BY SEND_TIME DESC");
    }

    public List<EventNoticeEntity> getEventNoticeList(){
        // Same shape as the subscribe query: all rows, newest send time first, no user filter and
        // no catch.
        return EventNoticeEntity.findWithQuery(EventNoticeEntity.class,"SELECT * FROM EVENT_NOTICE_ENTITY ORDER BY SEND_TIME DESC");
    }

    /**
     * Description: 获取会话的未读数量
     * @param
     * @return int
    **/
    public int getSessionUnReadCount(String uniqueSessionId ){
        int unReadCount=0;
        try {

            long  belongId=Long.parseLong(CurrentUserUtils.userId());

            // The argument is matched against the sessionId column. The result is newCount plus
            // unReadCount of the first row, or 0 when there is no row or the query fails.
            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",""+belongId,uniqueSessionId);

            if (chatSessions.size()>0){

                ChatSession chatSession=chatSessions.get(0);

                unReadCount+=chatSession.getNewCount();
                unReadCount+=chatSession.getUnReadCount();

            }

        } catch (Exception e) {
            LogHelper.save(e);
        }

        return unReadCount;
    }

    /**
     * Description: 获取群组+好友的未读总数
     * @param
     * @return int
    **/
    public int getBadgeNumber(){
        int bageNum=0;
        try{

            long belongUserId=Long.parseLong(CurrentUserUtils.userId());

            // Only session types 1 and 2 count toward the badge. Other types, such as the 101
            // sessions that insertOrUpdateSession handles for friend additions, are excluded.
            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and (sessionType=? or sessionType=?)",
                    belongUserId+"", "1", "2");

            if (chatSessions.size()>0){

                for (int i=0;i<chatSessions.size();i++){

                    ChatSession chatSession=chatSessions.get(i);

                    // Re-checks the type in Java. Each counted session adds newCount plus
                    // unReadCount, so sessions with (2,0) and (1,3) give a badge of 6.
                    if (chatSession.getSessionType()== 2||
                            chatSession.getSessionType()==1){

                        bageNum+=chatSession.getNewCount();
                        bageNum+=chatSession.getUnReadCount();

                    }
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
        return bageNum;
    }

    /**
     * 会话历史记录
     *
     * @param chatId
     * @param fromType
     * @return
     */
    public List<ImMessage> loadLocalHistory(String chatId, int fromType) {
        List<ImMessage> result = new ArrayList<>();
        try {
            long belongUserId = Long.parseLong(CurrentUserUtils.userId());
            String sessionId = Util.getChatSessionId(belongUserId, Long.parseLong(chatId), fromType);
            // Same query as getChatMessage, but with an empty limit. The whole session is loaded
            // and then reversed into oldest-first order.
            result = ImMessage.find(ImMessage.class, "belongUserId=? and sessionId=?", new String[]{"" + belongUserId, sessionId}, "msg_id", "send_time desc", "");
            if (result.size() > 0) {
                List<ImMessage> temResult = new ArrayList<>();
                for (int i = (result.size() - 1); i >= 0; i--) {
                    temResult.add(result.get(i));
                }
                result.clear();
                result.addAll(temResult);
                temResult.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loadLocalHistory: " + "会话消息获取失败");
        }
        return result;
    }

    /**
     * Description: 消息插入
     * @param msg
     * @return void
    **/
    public void saveMessage(ChatMessage msg,boolean isme){

        try {

            // A successful save posts 10008 only for messages the current user sent; incoming
            // messages get their events inside doSave. An exception, including an unknown message
            // type, is logged and posts no event.
            if (doSave(msg,isme)){
                if (isme){
                    Log.d(TAG, "run: 消息保存成功"+ JSON.toJSONString(msg));
                    EventBus.getDefault().post(new MessageEvent<ChatMessage>(msg, 10008));
                }
            }else {
                if (isme){
                    Log.d(TAG, "run: 消息保存失败"+ JSON.toJSONString(msg));
                    EventBus.getDefault().post(new MessageEvent<ChatMessage>(msg, 10009));
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    private boolean doSave(ChatMessage msg, boolean isme) throws Exception {
        // Converts once, then routes by which ChatConstant set contains the type. The sets are
        // tested in the order below, so a type present in two sets takes the first matching
        // branch.
        int messageType = msg.getMessageType();

        ImMessage message = Util.transToImMessage(msg, isme);

        // Ordinary chat messages are stored as converted. Only incoming ones post 10006.
        if (ChatConstant.ChatSaveMsgType.contains(messageType)) {
            message.save();

            if (!isme) {
                //通知UI
                EventBus.getDefault().post(new MessageEvent(msg, 10006));
            }
        } else if (ChatConstant.FriendNoticeMsgType.contains(messageType)) {

            // Notice types must first pass saveSession, which rejects some of them by who sent or
            // handled them. A rejected notice is neither stored nor announced.
            if (saveSession(msg)){
                saveFriendNotice(msg);
            }

        }else if (ChatConstant.SubscribeNoticeMsgType.contains(messageType)){
            if (saveSession(msg)){
                // 通知通知UI,存储订阅消息
                saveSubscribeNotice(msg);
            }

        } else if (ChatConstant.EventNoticeMsgType.contains(messageType)){
            if (saveSession(msg)){
                // 通知通知UI,事件消息
                saveEventNotice(msg);
            }

        } else if (ChatConstant.GroupNoticeMsgType.contains(messageType)) {

            if (saveSession(msg)){
                //群组通知消息
                saveGroupNotice(msg);
            }

        } else if (ChatConstant.WalletNoticeMsgType.contains(messageType)) {

            // Wallet notices are stored in the message table just like chat messages. Incoming
            // ones post 10025.
            message.save();

            if (!isme) {
                //钱包消息通知
                EventBus.getDefault().post(new MessageEvent(msg, 10025));
            }

        } else if (ChatConstant.FeedNoticeMsgType.contains(messageType)) {
            //保存动态信息
            saveFeedNotice(msg);

            // Feed notices go to their own table through saveFeedNotice, for both directions. Only
            // incoming ones post 10007.
            if (!isme) {
                //动态消息提醒
                EventBus.getDefault().post(new MessageEvent(msg, 10007));
            }

        }else if (ChatConstant.SystemNoticeMsgType.contains(messageType)){
            //系统消息不做处理
        }else if (ChatConstant.ChatNoticeMsgType.contains(messageType)) {

            //无需存储的消息，聊天消息
            if (!isme) {

                // Of these normally unstored types, only the group subset from an incoming message
                // is kept. Both the stored row and the event message are forced to the group
                // session key and fromType 2, so the UI and the session list file it under the
                // group chat.
                if (ChatConstant.ChatNoticeMsgTypeGroup.contains(messageType)) {

                    String sessionId=Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()),msg.getDestId(), 2);

                    message.setSessionId(sessionId);
                    message.setFromType(2);
                    message.save();

                    msg.setSessionId(sessionId);
                    msg.setFromtType(2);
                    EventBus.getDefault().post(new MessageEvent(msg, 10006));

                    //更新会话或创建会话
                    SugarDBHelper.getInstance().insertOrUpdateSession(msg,false);
                }
            }
        } else {
            //异常消息计数
            throw new Exception("error msgType " + messageType);
        }
        // Returns true on every branch above that does not throw; an unmatched type throws before
        // reaching this line.
        return true;
    }

    /**
     * Description: 更新消息
     * @param msg
     * @return void
    **/
    public void updateMsg(final ChatMessage msg){
        // Runs on the IO pool, off the calling thread. The outcome is reported only through
        // events: 10010 when doUpdate returns true and 10011 when it returns false.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    if (doUpdate(msg)){
                        EventBus.getDefault().post(new MessageEvent<ChatMessage>(msg,10010));
                    }else {
                        EventBus.getDefault().post(new MessageEvent<ChatMessage>(msg,10011));
                    }
                } catch (Exception e) {
                    try {
                        LogHelper.save(e);
                    } catch (Exception e1) {
                        LogHelper.save(e1);
                    }
                }
            }
        });
    }

    /**
     * Description: 处理更新
     * @param msg
     * @return boolean
    **/
    private boolean doUpdate(ChatMessage msg) throws Exception {
        try {
            // Converted up front so that a message unknown locally can be inserted as a new row
            // below.
            ImMessage message = Util.transToImMessage(msg);

            //通过msgid更新消息发送状态
            List<ImMessage> messages=ImMessage.find(ImMessage.class,"msg_id=? and belongUserId=?",msg.getMsgId(),CurrentUserUtils.userId());

            // Matches by msg_id for the current user regardless of session, and only the first
            // match is updated.
            if (messages.size()>0){

                ImMessage dbMessage=messages.get(0);

                //更新消息状态和发送状态
                dbMessage.setStatus(msg.getStatus());
                // Both the status column and the send-state column take the message's status
                // value.
                dbMessage.setSendState(msg.getStatus());

                dbMessage.save();
            }else{
               message.save();
            }

            // Failures in this method are logged and reported as false instead of being thrown.
            return true;
        } catch (Exception e) {
            LogHelper.save(e);
            return false;
        }
    }

    /**
     * Description: 更新已读消息
     * @param msg
     * @return void
     **/
    public void updateMsgRead(final ChatMessage msg){

        // The content is expected to be a JSON array of objects with an "id" field, such as
        // [{"id":"m1"},{"id":"m2"}]. If parsing fails, the list stays empty and nothing is
        // updated.
        List<HashMap> maps=new ArrayList<>();
        try {
            String msgContent=msg.getContent();
            maps=JSON.parseArray(msgContent, HashMap.class);
        }catch (Exception e){
            LogHelper.save(e);
        }

        try {
            if (maps!=null&&maps.size()>0){

                for (HashMap map:maps) {

                    // Entries without a non-blank id are skipped. For each id, unread stored
                    // copies become read, with the receipt's send time as their receive time.
                    // Copies already read keep their original time.
                    if (map.get("id")!=null){
                       String msgId=map.get("id").toString();
                       if (StringUtils.isNotBlank(msgId)){

                           //通过消息id，更新消息状态
                           List<ImMessage> messages=ImMessage.find(ImMessage.class,"belongUserId=? and msg_id=?",CurrentUserUtils.userId(),msgId);

                           for (ImMessage message:messages){
                               if (!message.isRead()){
                                   message.setRead(true);
                                   message.setReceiveTime(msg.getSendTime());
                                   message.save();
                               }
                           }

                           // Event 10014 is posted for every valid id, even when no local message
                           // matched it.
                           MsgReadEventBean eventBean=new MsgReadEventBean();
                           eventBean.setMsgId(msgId);
                           eventBean.setSessionId(msg.getSessionId());

                           EventBus.getDefault().post(new MessageEvent<MsgReadEventBean>(eventBean,10014));
                       }
                    }
                }

            }
        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    /**
     * 消息Id查找我的消息本地数据库，用于转发转换用
     *
     * @param msgId
     * @return
     */
    public ImMessage findMineByMsgId(String msgId) {
        ImMessage imMessage = null;
        try {
            // Returns the first stored copy for the current user, or null. A failed query also
            // yields null.
            List<ImMessage> temp = ImMessage.find(ImMessage.class, "belongUserId=? and msg_id=?", CurrentUserUtils.userId(), msgId);
            if (temp != null && temp.size() > 0) {
                imMessage = temp.get(0);
            }
        } catch (Exception e) {
            LogHelper.save(e);
            return imMessage;
        }
        return imMessage;
    }
    /**
     * Description: 获取用户显示数据
     * @param chatId
     * @return vip.songzi.chat.sim.ChatUser
    **/
    public ChatUser findChatUser(String chatId){
        // Starts from an empty name and head URL so callers always get a usable object. This holds
        // even when the id is not a friend or the lookup throws.
        ChatUser chatUser=new ChatUser();
        chatUser.setChatHeadUrl("");
        chatUser.setChatId(chatId);
        chatUser.setChatIcon(null);
        chatUser.setChatName("");

        try {
            List<ImFriendEntivity> friendEntivities= ImFriendEntivity.find(ImFriendEntivity.class,"id=? and currentid=?",chatId,CurrentUserUtils.userId());

            if (friendEntivities!=null&&friendEntivities.size()>0){

                ImFriendEntivity friendEntivity=friendEntivities.get(0);

                // A non-blank remark name wins; otherwise the nickname is used, and both are
                // trimmed. Any exception here is swallowed, leaving the empty defaults.
                chatUser.setChatName(StringUtils.isNotBlank(friendEntivity.getMarkName())?friendEntivity.getMarkName().trim():friendEntivity.getNickName().trim());
                chatUser.setChatHeadUrl(friendEntivity.getHeadUrl());
            }

        }catch (Exception e){
        }

        return chatUser;
    }

    /**
     * Description: 获取群组用户信息
     * @param chatId
     * @param groupId
     * @return vip.songzi.chat.sim.ChatUser
    **/
    public ChatUser findChatGroupUser(String groupId,String chatId){

        ChatUser chatUser=new ChatUser();
        chatUser.setChatHeadUrl("");
        chatUser.setChatId(chatId);
        chatUser.setChatIcon(null);
        chatUser.setChatName("");

        try {

            GroupFriendEntivity friendEntivity=findGroupMember(groupId,chatId);

            if(friendEntivity!=null){
                // For group members, only the member's remark name is used, or an empty name when
                // it is blank. findGroupMember also deletes duplicate member rows as a side effect
                // of this lookup.
                chatUser.setChatName(StringUtils.isNotBlank(friendEntivity.getMarkName())?friendEntivity.getMarkName().trim():"");
                chatUser.setChatHeadUrl(friendEntivity.getHeadUrl());
            }

        }catch (Exception e){
        }

        return chatUser;
    }

    /**
     * Description: 查找好友
     * @param memberId
     * @return vip.songzi.chat.entities.ImFriendEntivity
     **/
    public ImFriendEntivity findFriend(String memberId){
        ImFriendEntivity result=null;
        try {
            // Friends are scoped by currentid, so the same friend id stored under another
            // logged-in user is not found. Any error gives null.
            List<ImFriendEntivity> temps=ImFriendEntivity.find(ImFriendEntivity.class,"id=? and currentid=?",memberId,CurrentUserUtils.userId());
            if (temps!=null&&temps.size()>0){
                result=temps.get(0);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 更新朋友List（聊天方面）
     *
     * @param friendId
     * @param childrenBean
     */
    public void insertOrUpdateFriend(String friendId, UserInfoResultBean.UserInfoBean childrenBean) {

        try {

            //查找已有好友
            ImFriendEntivity temFriend = findFriend(friendId);

            // Recorded before the variable is replaced, so the events below can tell an insert
            // from an update.
            boolean isNew = temFriend == null;

            if (temFriend == null) {
                // Owner, id, creation time and an empty birthday are set only for a new row. An
                // existing row keeps its identity fields.
                temFriend = new ImFriendEntivity();
                temFriend.setBirthday("");
                temFriend.setCurrentid(Long.parseLong(CurrentUserUtils.userId()));
                temFriend.setCreateTime(childrenBean.getCreateTime());
                temFriend.setId(Long.parseLong(childrenBean.getId()));
            }

            // Profile fields are overwritten on every call. Numeric flags are stored as their
            // string form, so 1 becomes "1".
            temFriend.setCity(childrenBean.getCity());
            temFriend.setChatBurn(childrenBean.getChatBurn()+"");
            temFriend.setDetail(childrenBean.getDetail());
            temFriend.setDistrict(childrenBean.getDistrict());
            temFriend.setFeedBackImage(childrenBean.getFeedBackImage());
            temFriend.setFeedPrivFriend(childrenBean.getFeedPrivFriend()+"");
            temFriend.setFeedPrivUser(childrenBean.getFeedPrivUser()+"");
            temFriend.setHeadUrl(childrenBean.getHeadUrl());
            temFriend.setIsAuth(childrenBean.getIsAuth());
            temFriend.setIsBlack(childrenBean.getIsBlack()+"");
            temFriend.setIsOnline(childrenBean.getIsOnline()+"");
            temFriend.setIsStar(childrenBean.getIsStar()+"");
            temFriend.setMail(childrenBean.getMail());
            temFriend.setNickName(childrenBean.getNickName());
            temFriend.setName(childrenBean.getName());
            temFriend.setMobile(childrenBean.getMobile());
            temFriend.setProvince(childrenBean.getProvince());
            temFriend.setRealName(childrenBean.getRealName());
            temFriend.setSign(childrenBean.getSign());
            temFriend.setSex(childrenBean.getSex());
            temFriend.save();

            //新增好友
            if(isNew){
                // 20012 is posted only for a newly inserted friend, and 20013 follows for every
                // successful save. An exception anywhere is swallowed and posts nothing.
                EventBus.getDefault().post(new MessageEvent(temFriend, 20012));
            }
            EventBus.getDefault().post(new MessageEvent(temFriend, 20013));

        }catch (Exception e){
        }
    }

    /**
     * Description: 查找群组信息
     * @param groupId
     * @return vip.songzi.chat.entities.ImGroupEntivity
    **/
    public ImGroupEntivity findChatGroup(String groupId){

        ImGroupEntivity imGroupEntivity=null;

        try {
            // Looked up by primary key. A null or non-numeric id makes parseLong throw, which is
            // swallowed and gives null.
            imGroupEntivity=ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(Long.parseLong(groupId)));
        }catch (Exception e){
        }

        return imGroupEntivity;
    }

    /**
     * Description: 获取群成员
     * @param groupId
     * @param memberId
     * @return vip.songzi.chat.entities.GroupFriendEntivity
    **/
    public GroupFriendEntivity findGroupMember(String groupId,String memberId){

        GroupFriendEntivity friendEntivity=null;

        try {
            // Matches member uid, owner and group. If several rows match, the first is returned
            // and the rest are deleted, walking from the end down to index 1, so each lookup also
            // removes duplicates.
            List<GroupFriendEntivity> entivities=GroupFriendEntivity.find(GroupFriendEntivity.class,"uid=? and currentid=? and belong_group_id=?",memberId,CurrentUserUtils.userId(),groupId);
            if (entivities.size()>0){

                friendEntivity=entivities.get(0);

                if (entivities.size()>1){

                    for (int i=entivities.size()-1;i>0;i--){

                        GroupFriendEntivity tem=entivities.get(i);

                        if (tem!=null){
                            tem.delete();
                        }

                    }
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }

        return friendEntivity;
    }

    /**
     * Description: 获取群成员对应的好友信息
     * @param groupId
     * @return java.util.List<vip.songzi.chat.entities.ImFriendEntivity>
    **/
    public List<ImFriendEntivity> getGroupMembers(String groupId){
        List<ImFriendEntivity> result=new ArrayList<>();
        try {
            List<GroupFriendEntivity> friends=GroupFriendEntivity.find(GroupFriendEntivity.class,"currentid=? and belong_group_id=?",CurrentUserUtils.userId(),groupId);

            if (friends.size()>0){
                for (GroupFriendEntivity friend:friends){
                    // Each member row is mapped to its linked friend record, keeping the query's
                    // order.
                    result.add(friend.getImFriend());
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
        return result;
    }

    /**
     * Description: 获取群成员
     * @param groupId
     * @return java.util.List<vip.songzi.chat.group.entitys.GroupMemberBean>
    **/
    public List<GroupMemberBean> queryGroupMembers(String groupId){
        List<GroupMemberBean> result=new ArrayList<>();
        try {
            List<GroupFriendEntivity> friends=GroupFriendEntivity.find(GroupFriendEntivity.class,"currentid=? and belong_group_id=?",CurrentUserUtils.userId(),groupId);

            if (friends.size()>0){
                for (GroupFriendEntivity friend:friends){

                    GroupMemberBean bean=new GroupMemberBean();
                    bean.setCity(friend.getCity());
                    bean.setExt("");
                    bean.setHeadUrl(friend.getHeadUrl());
                    // The display name is the remark name when it is not blank, otherwise the
                    // member's name.
                    bean.setName(StringUtils.isBlank(friend.getMarkName())?friend.getName():friend.getMarkName());
                    // Role and silence are stored as strings and parsed here. A non-numeric value
                    // throws, the loop stops, and the members collected so far are returned.
                    bean.setRole(Integer.parseInt(friend.getRole()));
                    bean.setUserId(friend.getUid());
                    bean.setSilence(Long.parseLong(friend.getSilence()));

                    result.add(bean);
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
        return result;
    }

    /**
     * Description: 邀请加入群
     * @param groupId 群组Id
     * @param uids 需要筛选出的好友id
     * @return java.util.List<vip.songzi.chat.entities.ImFriendEntivity>
    **/
    public List<ImFriendEntivity> getInviteFriend(String groupId, List<String>uids){
        List<ImFriendEntivity> result=new ArrayList<>();
        try {

            // Only non-blacklisted friends of the current user are candidates. The result keeps
            // those whose id text appears in uids, in query order.
            List<ImFriendEntivity> friendEntivities=ImFriendEntivity.find(ImFriendEntivity.class,"currentid=? and is_black=0",CurrentUserUtils.userId());

            for (ImFriendEntivity friendEntivity:friendEntivities) {
                if (uids.contains(friendEntivity.getId().toString())){
                    result.add(friendEntivity);
                }
            }

        }catch (Exception e){
            LogHelper.save(e);
        }
        return result;
    }

    /**
     * Description: 群成员同步
     * @param groupId
     * @param friends
     * @return void
    **/
    public void synGroupMember(String groupId, List<GroupFriendEntivity> friends){
        try {

            // Collects the ids of the authoritative member list as strings, so they compare equal
            // to the "" + uid form used below.
            List<String> friendIds=new ArrayList<>();

            for (GroupFriendEntivity friend:friends) {
                friendIds.add("" + friend.getUid());
            }

            //删除本地已不在群内的成员
            List<GroupFriendEntivity> temFriends= GroupFriendEntivity.find(GroupFriendEntivity.class,"currentid=? and belong_group_id=?",CurrentUserUtils.userId(),groupId);
            // Deletes local members missing from the new list. Members in the list are not
            // inserted here, so callers save them first, as updateLocalGroupMember does. An empty
            // list deletes every local member of the group.
            if (temFriends.size()>0){
                for (GroupFriendEntivity temFriend:temFriends) {
                    if (!friendIds.contains(""+temFriend.getUid())){
                        temFriend.delete();
                    }
                }
            }

            //发消息通知群信息数据更新
            GroupMemberEventBean groupMemberEventBean=new GroupMemberEventBean();
            groupMemberEventBean.setGroupId(groupId);
            groupMemberEventBean.setMembers(friends);

            // Event 20016 carries the group id and the full member list, and is posted even when
            // nothing was deleted.
            EventBus.getDefault().post(new MessageEvent<GroupMemberEventBean>(groupMemberEventBean,20016));

        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    /**
     * Description: 更新群组信息
     * @param groupBean
     * @return void
    **/
    public void synGroupInfo(GroupInfoBean.GroupBean groupBean){

        // This method has no try block. A non-numeric creator id or user id throws to the caller
        // before anything is saved.
        boolean isNew=true;
        ImGroupEntivity dbItem=findChatGroup(groupBean.getGroupId()+"");

        if (dbItem==null){
            dbItem=new ImGroupEntivity();
        }else{
            isNew=false;
        }

        dbItem.setAnswer(groupBean.getAnswer());
        dbItem.setCreaterId(Long.parseLong(groupBean.getCreaterId()));
        dbItem.setCreateTime(groupBean.getCreateTime());
        dbItem.setCurrentid(Long.parseLong(CurrentUserUtils.userId()));
        dbItem.setDescriptions(groupBean.getDescriptions());
        dbItem.setDetail(groupBean.getDetail());
        dbItem.setExpire(groupBean.getExpire()+"");
        dbItem.setFee(groupBean.getFee()+"");
        dbItem.setHeadUrl(groupBean.getHeadUrl());
        dbItem.setInviteAuth(groupBean.getInviteAuth()+"");
        dbItem.setIsBurn(groupBean.getSnapchat()+"");
        // The show-name flag and the receive-tip setting are set only on first insert, so later
        // syncs keep their locally changed values.
        if(isNew){
            dbItem.setIsshowname(false);
            dbItem.setReceiveTip(groupBean.getReceiveTip());
        }
        dbItem.setIsSilence(groupBean.getIsSilence()+"");
        dbItem.setJoinStatus(groupBean.getJoinStatus()+"");
        dbItem.setLevel(groupBean.getLevel()+"");
        dbItem.setMarkName(groupBean.getMarkName());
        dbItem.setMsgTop(groupBean.getMsgTop()+"");
        dbItem.setName(groupBean.getName());
        dbItem.setQuestion(groupBean.getQuestion());
        dbItem.setRobot(groupBean.getRobot()+"");
        dbItem.setScreen(groupBean.getScreen()+"");
        dbItem.setSilence(groupBean.getSilence()+"");
        dbItem.setStatus(groupBean.getStatus());
        dbItem.setWelcom(groupBean.getWelcome());
        // The server's group id becomes the primary key, which is what findChatGroup's findById
        // looks up.
        dbItem.setId(groupBean.getGroupId());
        dbItem.setMemCount(groupBean.getMemCount());

        dbItem.save();

        // 20000 announces every sync; 20005 is posted in addition only when the group was new.
        EventBus.getDefault().post(new MessageEvent(dbItem,20000));

        if (isNew){
            EventBus.getDefault().post(new MessageEvent(dbItem,20005));
        }

    }

    public void withdrawMsg(final ChatMessage msg){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
               try{
                   // Runs on the IO pool. 10016 is posted only when the withdrawn original existed
                   // locally, and it carries both the old row and the withdraw message.
                   ImMessage immsg=doWithdrawMsg(msg);

                   if (immsg!=null){
                       MsgWithdrawEventBean withdrawEventBean=new MsgWithdrawEventBean();
                       withdrawEventBean.setMessage(immsg);
                       withdrawEventBean.setSessionId(msg.getSessionId());
                       withdrawEventBean.setChatMessage(msg);
                       EventBus.getDefault().post(new MessageEvent<MsgWithdrawEventBean>(withdrawEventBean,10016));
                   }
               }catch (Exception e){
                   try {
                       LogHelper.save(e);
                   } catch (Exception e1) {
                       LogHelper.save(e1);
                   }
               }
            }
        });
    }

    private ImMessage doWithdrawMsg(ChatMessage msg) {

        ImMessage oldItem=null;
        try {

            // The withdraw message's content names its target through msgid. A missing or blank id
            // skips the deletion, but the withdraw message itself is still stored below.
            MsgWithdrawBean msgWithdrawBean= JSON.parseObject(msg.getContent(),MsgWithdrawBean.class);

            if (msgWithdrawBean!=null){

                String id=msgWithdrawBean.getMsgid();

                if (StringUtils.isNotBlank(id)){

                    List<ImMessage> imMessages=ImMessage.find(ImMessage.class,"msg_id=? and belongUserId=?",id,CurrentUserUtils.userId());

                    if (imMessages!=null&&imMessages.size()>0){
                        // The first copy is kept in memory before all copies are deleted, so the
                        // event can still show what was withdrawn.
                        oldItem=imMessages.get(0);

                        //更新数据库
                        int deleteCount=ImMessage.deleteAll(ImMessage.class,"msg_id=? and belongUserId=?",id,CurrentUserUtils.userId());

                        Log.d(TAG, "doWithdrawMsg: 删除"+deleteCount+"条消息");
                    }
                }
            }

            // The withdraw message is stored through insertOrUpdateMessage, which stamps its owner
            // and session and de-duplicates by msg_id.
            ImMessage message = Util.transToImMessage(msg);

            insertOrUpdateMessage(message);

            return oldItem;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "doWithdrawMsg: "+"消息撤回异常" );
            LogHelper.save(e);
        }


        // Reached only after a caught exception. A target that was not found instead returns null
        // through oldItem above.
        return null;
    }

    public ArrayList<ImMessage> getChatPhotos(String chatId, int fromType) {
        ArrayList<ImMessage> result = new ArrayList<>();
        try {
            long belongId= Long.parseLong(CurrentUserUtils.userId());
            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);
            // Returns only message type 3 rows of the session, newest first, grouped by msg_id,
            // with no limit.
            result.addAll(ImMessage.find(ImMessage.class, "belongUserId=? and sessionId=? and message_type=?", new String[]{"" + belongId, sesssionId, "3"}, "msg_id", "send_time desc", ""));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatPhotos: "+"会话消息获取失败" );
        }
        return result;
    }

    public ArrayList<ImMessage> getChatPhotosAndVideos(String chatId, int fromType) {
        ArrayList<ImMessage> result = new ArrayList<>();
        try {
            long belongId= Long.parseLong(CurrentUserUtils.userId());
            String sesssionId=Util.getChatSessionId(belongId,Long.parseLong(chatId),fromType);
            // Same as getChatPhotos but matches types 3 and 30, bound as two IN placeholders after
            // owner and session.
            result.addAll(ImMessage.find(ImMessage.class, "belongUserId=? and sessionId=? and (message_type in (?,?))", new String[]{"" + belongId, sesssionId, "3", "30"}, "msg_id", "send_time desc", ""));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getChatPhotos: "+"会话消息获取失败" );
        }
        return result;
    }

    public void createSession(String friendId,String memberId,int chatType,String photo,String msg,int type) {
        ChatMessage chatRsg=new ChatMessage();
        chatRsg.setContent(msg);
       // friendId is used as the sender and memberId as the destination, and both must be numeric.
       // The session id uses the same derivation as chat history.
       chatRsg.setSessionId(Util.getChatSessionId(Long.parseLong(friendId),Long.parseLong(memberId),chatType));
        chatRsg.setFromtType(chatType);
        chatRsg.setImageIconUrl(photo);
        // msgId and uniqueMsgId are filled from two separate MessageHandle.getMsgId calls.
        chatRsg.setUniqueMsgId(MessageHandle.getMsgId());
        chatRsg.setDestId(Long.parseLong(memberId));
        chatRsg.setSendTime(System.currentTimeMillis());
        chatRsg.setMsgId(MessageHandle.getMsgId());
        chatRsg.setMessageType(type);
        chatRsg.setFromtId(Long.parseLong(friendId));
        // Only types in SAVE_MSG_TYPE are stored. isme is true when friendId is the current user,
        // which decides both the event posting in saveMessage and the counter handling in
        // insertOrUpdateSession.
        if (ChatConstant.SAVE_MSG_TYPE.contains(chatRsg.getMessageType())) {
            boolean isme = StringUtils.equalsAny(friendId, CurrentUserUtils.userId());
            SugarDBHelper.getInstance().saveMessage(chatRsg, isme);
            SugarDBHelper.getInstance().insertOrUpdateSession(chatRsg, isme);
        }
    }

    /**
     * Description: 更新会话列表
     * @param msg 消息
     * @return void
    **/
    public void insertOrUpdateSession(ChatMessage msg,boolean isMe){
        // An unread count of 0 leaves any stored unread count alone and selects event 20003 below.
        insertOrUpdateSession(msg,isMe,0);
    }

    /**
     * Description: 更新会话
     * @param msg
     * @param isMe 是否自己发送
     * @param unReadCount 未读数
     * @return void
    **/
    public void insertOrUpdateSession(ChatMessage msg, boolean isMe, int unReadCount){
        try {

            // Messages that saveSession rejects never create or touch a session.
            if(!saveSession(msg)){
                return;
            }

            if (isMe){

                // Outgoing messages with chat type 5 never update a session.
                switch (msg.getFromtType()){
                    case 5:
                        //系统不更新这类会话
                        return;
                }
            }

            int sessionType=msg.getFromtType();
           // A blank session id is thrown as an error, which ends in the log without any session
           // change.
           String sessionId=Util.getMessageSessionId(msg.getFromtId(),msg.getDestId(),sessionType,msg.getMessageType());

           if (!StringUtils.isNotBlank(sessionId)){
               throw  new Exception("no session id match");
           }else{

               synchronized (this){
                   // Lookup, create and save happen under one lock on this helper, so callers
                   // sharing the helper cannot both create the same session.
                   List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",CurrentUserUtils.userId(),sessionId);

                   // Supplies the current display name, head URL, session type and chat id for the
                   // message. The stored row's name and head URL are refreshed from it on every
                   // call.
                   ChatSession currentSession=MessageHandle.getSessionName(msg);

                   ChatSession chatSession;

                   if (chatSessions.size()>0){
                       chatSession=chatSessions.get(0);

                       //指定未读条数
                       if (unReadCount>0){
                           // A positive count replaces the stored unread count; 0 keeps it.
                           chatSession.setUnReadCount(unReadCount);
                       }

                       //如果是好友添加，不增加数量，直接记录间隔
                       if (chatSession.getSessionType()==101){
                           // For type 101 the count is recomputed rather than incremented. While
                           // new items are pending it counts from the stored lastTime, otherwise
                           // from this message's send time, using getNewFriendCount.
                           long timeStamp;

                           if (chatSession.getNewCount()>0){
                               timeStamp=chatSession.getLastTime();
                           }else{
                               timeStamp=msg.getSendTime();
                           }

                           int newCount=getNewFriendCount(timeStamp);
                           chatSession.setNewCount(newCount);
                       }else{
                           //非自己
                           if (!isMe){

                               //满足新消息累加
                               if (!StringUtils.equals(sessionId,App.chatSessionId)){
                                   // Incoming messages add one to newCount unless this session is
                                   // the one currently open (App.chatSessionId). A count of 3
                                   // becomes 4 only for a background chat.
                                   chatSession.setNewCount(chatSession.getNewCount()+1);
                               }

                           }
                       }

                   }else{
                       chatSession=new ChatSession();

                       chatSession.setBelongUserId(Long.parseLong(CurrentUserUtils.userId()));
                       chatSession.setIsTop(0);
                       // A new session starts at newCount 1 for incoming messages and 0 for
                       // outgoing ones. Its uniqueSessionId is "<owner>-<sessionId>", the form
                       // removeSessionById searches for.
                       chatSession.setNewCount(isMe?0:1);
                       chatSession.setSessionId(sessionId);
                       chatSession.setUnReadCount(unReadCount);
                       chatSession.setSessionType(currentSession.getSessionType());
                       chatSession.setChatId(currentSession.getChatId());
                       chatSession.setUniqueSessionId(chatSession.getBelongUserId()+"-"+sessionId);
                   }

                   //已存在的@状态保留
                   chatSession.setHasAt( MessageHandle.hasMessageAt(msg)||chatSession.isHasAt());
                   chatSession.setLastMsg(MessageHandle.getSessionShowMsg(msg));
                   chatSession.setLastTime(msg.getSendTime());

                   //用户昵称和头像动态变化
                   chatSession.setSessionHeadUrl(currentSession.getSessionHeadUrl());
                   chatSession.setSessionName(currentSession.getSessionName());

                   chatSession.save();

                   // After saving, 20003 carries the session when unReadCount is 0. A positive
                   // unReadCount posts 20002 with an empty string instead.
                   Log.d(TAG, "insertOrUpdateSession: "+ JSON.toJSONString(chatSession));

                   //通知UI更新
                   //更新或存储会话
                   if (unReadCount==0){
                       //数量未变
                       EventBus.getDefault().post(new MessageEvent<ChatSession>(chatSession,20003));
                   }else{
                       //数量增加
                       EventBus.getDefault().post(new MessageEvent<String>("",20002));
                   }
               }
           }

        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    public boolean updateSessionAt(String uniqueSessionId) {
        return updateSessionAt(uniqueSessionId, false);
    }

    public boolean updateSessionAt(String uniqueSessionId, boolean checkUnread) {

        boolean result = false;

        try {

            // Looks the argument up through findSession and clears its mention flag. Returns true
            // only when the session exists and was saved; any failure returns false silently.
            ChatSession session = findSession(uniqueSessionId);

            if (session != null) {

                session.setHasAt(false);
                session.save();

                result = true;
            }

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Description: 是否需要创建和更新会话
     * @param msg
     * @return boolean
     **/
    private boolean saveSession(ChatMessage msg){
        // Defaults to true, so unlisted types and content that fails to parse still allow session
        // creation.
        boolean result = true;
        try {

            String currentUserId=CurrentUserUtils.userId();

            // Rules by message type: 10 is rejected when the content's adminId is the current
            // user; 51 when the current user sent it; 64 when the content names a memberId other
            // than the current user; 55 and 57 when someone else sent them. For example, a type 51
            // message from user 7 while user 7 is logged in returns false.
            if(msg.getMessageType()==10){

                HashMap msgMap= JSON.parseObject(msg.getContent(), HashMap.class);

                //操作人是自己时不创建会话
                if (msgMap.get("adminId")!=null&& StringUtils.equals(currentUserId,msgMap.get("adminId").toString())){
                   return false;
                }

            }else if (msg.getMessageType()==51){

                //自己发出的消息不创建会话
                if (StringUtils.equals(currentUserId,msg.getFromtId()+"")){
                    return false;
                }

            }else if (msg.getMessageType()==64){

                HashMap msgMap= JSON.parseObject(msg.getContent(), HashMap.class);

                // Type 64 content without any memberId is accepted.
                if (msgMap.get("memberId")!=null){

                    String memberId=msgMap.get("memberId").toString();

                    //非自己不创建会话
                    if (!StringUtils.equals(currentUserId,memberId)){
                        return false;
                    }

                }

            }else if(msg.getMessageType()==55||msg.getMessageType()==57){

                //非自己发出的消息不创建会话
                if (!StringUtils.equals(currentUserId,msg.getFromtId()+"")){
                    return false;
                }
            }

        }catch (Exception e){
        }

        return result;
    }

    /**
     * Description: 查找指定会话
     * @param sessionId
     * @return vip.songzi.chat.service.message.entity.ChatSession
    **/
    public ChatSession findSession(String sessionId){
        ChatSession chatSession=null;
        try {

            // Matches the plain sessionId column for the current user and returns the first row,
            // or null when there is none or the query fails.
            List<ChatSession> temp=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",CurrentUserUtils.userId(),sessionId);

            if (temp.size()>0){
                chatSession=temp.get(0);
            }

        }catch (Exception e){
            LogHelper.save(e);
        }
        return chatSession;
    }

    public void updateSessionById(String sessionId,String headUrl,String sessionName){

        ChatSession chatSession=findSession(sessionId);

        if (chatSession!=null){
            boolean updateUi=false;
            // Applies only non-blank values that differ from the stored ones, ignoring case. The
            // row is saved even when nothing changed, and 20017 is posted only on a change.
            if (StringUtils.isNotBlank(headUrl)){
                if (!StringUtils.equalsIgnoreCase(chatSession.getSessionHeadUrl(),headUrl)){
                    updateUi=true;
                    chatSession.setSessionHeadUrl(headUrl);
                }
            }

            if (StringUtils.isNotBlank(sessionName)){
                if (!StringUtils.equalsIgnoreCase(chatSession.getSessionName(),sessionName)){
                    updateUi=true;
                    chatSession.setSessionName(sessionName);
                }
            }
            chatSession.save();
            if (updateUi){
                //通知页面更新会话
                EventBus.getDefault().post(new MessageEvent<ChatSession>(chatSession,20017));
            }
        }
    }

    public void checkSessionUpdate(SessionItem sessionItem){
        checkSessionUpdate(sessionItem, true);
    }

    /**
     * Description: 检测是否有会话更新
     * @param item
     * @return void
    **/
    public void checkSessionUpdate(SessionItem item, boolean betterDoubleCheck){

        // Compares the stored session with the on-screen item, ignoring case. Nothing happens if
        // the session no longer exists or if both head URL and name already match.
        ChatSession chatSession=findSession(item.getSessionId());

        if (chatSession==null){
            return;
        }

        if (!StringUtils.equalsIgnoreCase(chatSession.getSessionHeadUrl(),item.getSessionHeadUrl())||
                !StringUtils.equalsIgnoreCase(chatSession.getSessionName(),item.getSessionName())){

            //通知页面更新会话
            EventBus.getDefault().post(new MessageEvent<ChatSession>(chatSession,20017));

            // For single-chat sessions (type 1), the friend's display data is also re-read and
            // announced with 20015, unless the caller turned off the second check.
            if (chatSession.getSessionType()==1&&betterDoubleCheck) {
                //通知好友信息更新
                ChatUser chatUser=SugarDBHelper.getInstance().findChatUser(chatSession.getChatId());
                
                EventBus.getDefault().post(new MessageEvent<ChatUser>(chatUser,20015));
                
            }
        }
    }

    /**
     * Description: 清理所有会话
     * @param
     * @return void
    **/
    public void clearAllSession(){
        try {
            // Resets both counters on every session of the current user. 20004 is posted only if
            // there was at least one session.
            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=?",CurrentUserUtils.userId());

            if (chatSessions.size()>0){
                for (ChatSession chatSession:chatSessions
                ) {
                    chatSession.setNewCount(0);
                    chatSession.setUnReadCount(0);
                    chatSession.save();
                }

                //通知清理页面未读数量
                EventBus.getDefault().post(new MessageEvent<String>("",20004));
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    public List<ChatSession> loadSession(){
        List<ChatSession> list=new ArrayList<>();

        try {
            // Same ordering as getCurrentSessions (pinned first, then newest, one row per
            // sessionId), but without paging.
            list= ChatSession.find(ChatSession.class,"belongUserId=?",new String[]{CurrentUserUtils.userId()},"sessionId","isTop desc,lastTime desc","");
        }catch (Exception e){
            LogHelper.save(e);
        }

        return list;
    }

    public boolean modifySessionTop(String sessionId,boolean isTop){

        boolean isSuccess=false;
        try {

            // Stores the pin as 1 or 0, which the "isTop desc" ordering relies on. Returns false
            // only when no session matches or saving fails.
            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",CurrentUserUtils.userId(),sessionId);

            if (chatSessions.size()>0){
                ChatSession chatSession=chatSessions.get(0);

                chatSession.setIsTop(isTop?1:0);

                chatSession.save();

                isSuccess=true;
            }
        }catch (Exception e){
            LogHelper.save(e);
        }

        return isSuccess;
    }

    public boolean modifySessionRead(String sessionId,boolean isGone){

        boolean isSuccess=false;
        try {
            List<ChatSession> chatSessions=ChatSession.find(ChatSession.class,"belongUserId=? and sessionId=?",CurrentUserUtils.userId(),sessionId);

            if (chatSessions.size()>0){

                ChatSession chatSession=chatSessions.get(0);

                // Marking read clears both counters and subtracts their sum from the global
                // App.number; new 2 plus unread 3 lowers it by 5. Marking unread sets newCount to
                // 1 and adds 1 to App.number.
                if (isGone){
                    int temsum=0;
                    int newCount=chatSession.getNewCount();
                    temsum+=newCount;
                    temsum+=chatSession.getUnReadCount();

                    chatSession.setUnReadCount(0);
                    chatSession.setNewCount(0);

                    App.number-=temsum;

                }else{
                    chatSession.setUnReadCount(0);
                    chatSession.setNewCount(1);

                    App.number++;
                }

                chatSession.save();

                isSuccess=true;
            }

        }catch (Exception e){
            LogHelper.save(e);
        }
        return isSuccess;
    }

    public void saveFriendNotice(ChatMessage msg){

        // The content is parsed as a NewFriendBean, and the sender's id as text serves as the
        // friend id for the checks below.
        String str=msg.getContent();

        String belongUserId=CurrentUserUtils.userId();

        String fromTypeId=msg.getFromtId()+"";

        NewFriendBean newFriendBean= JSON.parseObject(str, NewFriendBean.class);

        // Nothing is recorded when the sender is already a local friend.
        if (findFriend(fromTypeId)==null){

            // The request row is keyed by the current user as fromid, the sender as destid,
            // fromType 3 and type 11. An existing row is reused, and an addState of 1 is reset to
            // 0.
            List<MessageEntivity> messageEntivitys= MessageEntivity.find(MessageEntivity.class,"fromid=? and destid=? and from_type=? and type=?",belongUserId,fromTypeId, "3", "11");

            MessageEntivity messageEntivity=null;
            if (messageEntivitys!=null&&messageEntivitys.size()>0){
                messageEntivity=messageEntivitys.get(0);
                if (messageEntivity.getAddState()==1)
                    messageEntivity.setAddState(0);
            }else{
                messageEntivity=new MessageEntivity();
                messageEntivity.setAddState(0);
                messageEntivity.setCurrentuserid(Long.parseLong(belongUserId));
                messageEntivity.setDestid(Long.parseLong(fromTypeId));
                messageEntivity.setFromid(Long.parseLong(belongUserId));
                messageEntivity.setFromType(3);
                messageEntivity.setType(11);
            }

            //两种情况1：新增，2：已存在
            messageEntivity.setImgUrl(newFriendBean.getHeadUrl());
            // New and reused rows both get the latest head URL, name and send time, so
            // getNewFriendCount sees each request at its most recent time.
            messageEntivity.setNick(newFriendBean.getName());
            messageEntivity.setTime(msg.getSendTime());

            messageEntivity.save();
        }
    }

    public void saveSubscribeNotice(ChatMessage chatMessage){
        SubscribeNoticeEntity entity = new SubscribeNoticeEntity();
        entity.setSendTime(chatMessage.getSendTime());
        try {
            // The content must be a JSON object. mType is unboxed to int, so a missing mType
            // throws, nothing is saved, and the exception is only printed.
            JSONObject jsonObject = JSON.parseObject(chatMessage.getContent());
            if(jsonObject != null){
                String msgString = jsonObject.getString("msgString");
                String msgTitle = jsonObject.getString("msgTitle");
                String mGroup = jsonObject.getString("mGroup");
                int mType = jsonObject.getInteger("mType");

                entity.setMsgString(msgString);
                entity.setMsgTitle(msgTitle);
                entity.setMGroup(mGroup);
                entity.setMType(mType);
                // 60002 is posted only after a successful save.
                entity.save();

                //通知关于页面更新
                EventBus.getDefault().post(new MessageEvent<String>("",60002));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Description: 保存事件通知
     * @param msg
     * @return void
    **/
    public void saveEventNotice(ChatMessage msg){
        try {
            switch (msg.getMessageType()) {
                case 205://事件推送
                    // For 205, the whole content is deserialized as the entity. A null parse
                    // result is replaced by a placeholder with a fixed title and mId "-1".
                    EventNoticeEntity entity = JSON.parseObject(msg.getContent(), EventNoticeEntity.class);
                    if(entity == null){
                        entity = new EventNoticeEntity();
                        entity.setMsgTitle("事件通知");
                        entity.setMId("-1");
                    }

                    entity.setSendTime(msg.getSendTime());
                    entity.save();

                    //通知关于页面更新
                    EventBus.getDefault().post(new MessageEvent<String>("",60004));

                break;
                // For 206, a role-change notice is built from is_set and userId. An is_set of "1"
                // selects the granted text and any other value selects the removal text. Message
                // types other than 205 and 206 are ignored.
                case 206:{
                    //客服身份变更
                    EventNoticeEntity entity2 = new EventNoticeEntity();
                    entity2.setSendTime(msg.getSendTime());
                    JSONObject jsonObject = JSON.parseObject(msg.getContent());
                    if(jsonObject != null){
                        String is_set = jsonObject.getString("is_set");
                        String userId = jsonObject.getString("userId");
                        entity2.setIs_set(is_set);
                        entity2.setUserId(userId);
                        entity2.setMsgTitle("身份变更通知");
                        if("1".equals(is_set)){
                            entity2.setMsgString("您好，您已被平台设置为客服人员！\n"+"您可进入【发现】 - 【备忘录】，点击右上角设置按钮进行相关操作。");
                        }else{
                            entity2.setMsgString("您好，您已被平台取消设置为客服人员！");
                        }
                        entity2.save();
                        //通知关于页面更新
                        EventBus.getDefault().post(new MessageEvent<String>("",60004));
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts type 11 rows of the current user with time at or after the given moment, grouped by
     * destid so repeated requests from one sender count once. Rows at 100 and 200 from different
     * senders, queried with time 150, give 1.
     */
    private int getNewFriendCount(long time){
        int total=0;

        List<MessageEntivity> messageEntivities=MessageEntivity.find(MessageEntivity.class,"currentuserid=? and type=? and time>=?",
                new String[]{CurrentUserUtils.userId(),"11",time+""},"destid","","");

        total=messageEntivities.size();

        return total;
    }

    /**
     * Description: 保存群组消息通知
     * @param msg
     * @return void
    **/
    private void saveGroupNotice(ChatMessage msg){
        try {

            // The content is parsed once as a map; getMapValueByKey turns any missing key into "".
            HashMap map=JSON.parseObject(msg.getContent(),HashMap.class);

            NoticeGroup noticeGroup=new NoticeGroup();
            noticeGroup.setBelongUserId(msg.getBelongUserId());

            noticeGroup.setContent(msg.getContent());

            // For types in GroupHandleNoticeMsgType, the group id is the message's destination and
            // the name comes from the local group row. Other notices take groupId and groupName
            // from the content.
            if (ChatConstant.GroupHandleNoticeMsgType.contains(msg.getMessageType())){
                ImGroupEntivity group=findChatGroup(msg.getDestId()+"");
                noticeGroup.setGroupId(msg.getDestId()+"");
                noticeGroup.setGroupName(group.getName());

            }else{
                noticeGroup.setGroupId(getMapValueByKey(map,"groupId"));
                noticeGroup.setGroupName(getMapValueByKey(map,"groupName"));
            }

            noticeGroup.setShowHandle(false);
            noticeGroup.setHandleState(false);

            // Type 59 stores the question, the expected and given answers and the sender; type 52
            // takes fromId from the content's destId. Both are flagged as needing handling, and
            // every other type is stored as informational.
            if (msg.getMessageType()== 59){//入群答题
                noticeGroup.setAnswer(getMapValueByKey(map,"answer"));
                noticeGroup.setQuestion(getMapValueByKey(map,"question"));
                noticeGroup.setUserAnswer(getMapValueByKey(map,"userAnswer"));
                noticeGroup.setFromId(msg.getFromtId()+"");
                noticeGroup.setShowHandle(true);
            }else if (msg.getMessageType()== 52){
                noticeGroup.setFromId(getMapValueByKey(map,"destId"));
                noticeGroup.setShowHandle(true);
            }

            noticeGroup.setFromName(msg.getFromName());
            noticeGroup.setMsgType(msg.getMessageType());
            noticeGroup.setNoticeTime(msg.getSendTime());
            noticeGroup.setMsgId(msg.getMsgId());

            noticeGroup.save();

        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    /**
     * Description: 获取Map字段
     * @param map
     * @param key
     * @return java.lang.String
    **/
    private String getMapValueByKey(HashMap map,String key){
        String result="";
        try {
            // Any missing key or failure gives "", never null.
            if (map.get(key)!=null){
                result=map.get(key).toString();
            }
        }catch (Exception e){
        }

        return result;
    }

    /**
     * Description: 查询群请求
     * @param
     * @return java.util.List<vip.songzi.chat.service.message.entity.NoticeGroup>
    **/
    public List<NoticeGroup> getAllNotice(){
        List<NoticeGroup> result=new ArrayList<>();
        try {

            // All group notices of the current user, newest noticeTime first, without paging.
            result=NoticeGroup.find(NoticeGroup.class,"belongUserId=?",new String[]{CurrentUserUtils.userId()},"","noticeTime desc","");

        }catch (Exception e){
            LogHelper.save(e);
        }
        Log.d(TAG, "getAllNotice: " + JSON.toJSONString(result));
        return result;
    }

    /**
     * Description: 删除群通知
     * @param msgId
     * @return boolean
    **/
    public boolean removeGroupNotice(String msgId,long time){
        boolean result=true;
        try {
            List<NoticeGroup> noticeGroups;
            // A positive time clears every notice at or before that time; otherwise only the
            // notice with the given msgId is removed. Returns false only when a query or delete
            // throws.
            if (time>0){
                noticeGroups= NoticeGroup.find(NoticeGroup.class,"belongUserId=? and noticeTime<=?",CurrentUserUtils.userId(),time+"");
                if (noticeGroups.size()>0){
                    for (int i=0;i<noticeGroups.size();i++){
                        noticeGroups.get(i).delete();
                    }
                }
            }else{
                noticeGroups= NoticeGroup.find(NoticeGroup.class,"belongUserId=? and msgId=?",CurrentUserUtils.userId(),msgId);
                if (noticeGroups.size()>0){
                    for (int i=0;i<noticeGroups.size();i++){
                        noticeGroups.get(i).delete();
                    }
                }
            }
        }catch (Exception e){
            result=false;
        }
        return result;
    }

    /**
     * Description: 更新请求列表
     * @param fromId
     * @param type
     * @param time
     * @param handleState
     * @return void
    **/
    public void updateGroupNotice(String fromId,int type,long time,boolean handleState){

        try {

            //查询对应的通知
            List<NoticeGroup> noticeGroups=NoticeGroup.find(NoticeGroup.class,"belongUserId=? and msgType=? and fromId=? and noticeTime<=?",CurrentUserUtils.userId(),type+"",fromId,time+"");

            // Marks the matching notices handled and stores the decision. They are matched by
            // type, requester id and noticeTime at or before the given time, so earlier duplicate
            // requests are resolved together.
            if (noticeGroups.size()>0){

                for (int i=0;i<noticeGroups.size();i++){

                    NoticeGroup noticeGroupItem=noticeGroups.get(i);

                    noticeGroupItem.setHandleState(true);
                    noticeGroupItem.setHandle(handleState);

                    noticeGroupItem.save();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveFeedNotice(ChatMessage msg){

        // Built before parsing, so the notice is saved with its type, time, sender and unread flag
        // "0" even when the content cannot be parsed.
        CircleNums circleNums=new CircleNums();

        circleNums.setType(msg.getMessageType());
        circleNums.setCreattime(msg.getSendTime());
        circleNums.setIsread("0");
        circleNums.setUnicid(CurrentUserUtils.userId());
        circleNums.setFromusername(msg.getFromName());
        circleNums.setFromuserimgurl(msg.getImageIconUrl());

        try {

            HashMap map=JSON.parseObject(msg.getContent(),HashMap.class);
            if (map!=null){

                String feedId="";

                if (map.get("feedId")!=null){
                    feedId=map.get("feedId").toString();
                }

                // Types 38 and 36 get no text. Other types copy the content's msg into both msg
                // and feedmsg.
                if (msg.getMessageType()!= 38&&msg.getMessageType()!=36){
                    String rspString="";
                    if (map.get("msg")!=null){
                        rspString=map.get("msg").toString();
                    }

                    circleNums.setMsg(rspString);
                    circleNums.setFeedmsg(rspString);
                }

                String imgs="";
                // Images and feed id are copied as text, or left empty when missing.
                if (map.get("imgs")!=null){
                    imgs=map.get("imgs").toString();
                }

                circleNums.setImgurl(imgs);
                circleNums.setFeedid(feedId);

            }

        } catch (Exception e) {
            LogHelper.save(e);
        }

        Log.d(TAG, "saveFeedNotice: "+JSON.toJSONString(circleNums));

        //保存
        circleNums.save();

    }

    public void insertOrUpdateLoginAccount(final String account, final String countryCode, final String pwd){
        try {

            // The lookup and save run on the IO pool. The outer catch covers only scheduling, not
            // failures inside the task.
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    // Accounts are keyed by "<countryCode>-<account>"; country code "44" and
                    // account "abc" give "44-abc".
                    String uniqueCode=countryCode+"-"+account;

                    List<LoginAccount> accounts= LoginAccount.find(LoginAccount.class,"uniqueCode=?",uniqueCode);

                    LoginAccount loginAccount=null;
                    if (accounts.size()>0){
                        loginAccount=accounts.get(0);
                    }else{
                        loginAccount=new LoginAccount();
                        loginAccount.setAccount(account);
                        loginAccount.setUniqueCode(uniqueCode);
                        loginAccount.setCountryCode(countryCode);
                    }

                    //更新时间
                    loginAccount.setLastLoginTime(System.currentTimeMillis());
                    // Existing accounts keep their original account and country fields. Every
                    // login refreshes the last-login time and the stored pwd value.
                    loginAccount.setPwd(pwd);
                    loginAccount.save();
                }
            });
        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    /**
     * Description: 根据手机号模糊定位用户
     * @param account
     * @return vip.songzi.chat.service.message.entity.LoginAccount
    **/
    public LoginAccount searchByAccount(String account){
        LoginAccount loginAccount=null;
        try{
            // Prefix match on the account text. When several rows share the prefix, the first one
            // returned is used.
            List<LoginAccount> loginAccountList= LoginAccount.find(LoginAccount.class,"account like ?",account+"%");
            if (loginAccountList.size()>0){
                loginAccount=loginAccountList.get(0);
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
        return loginAccount;
    }

    public LoginAccount getRecentAccount(){
        LoginAccount loginAccount=null;
        try {

            // Sorted by most recent login, so the first row is the account used last; null when
            // none exists.
            List<LoginAccount> loginAccountList= LoginAccount.listAll(LoginAccount.class,"lastLoginTime desc");
            if (loginAccountList.size()>0){
                loginAccount=loginAccountList.get(0);
            }

        }catch (Exception e){
            LogHelper.save(e);
        }
        return loginAccount;
    }

    public String getChatBackground(String otherId,int sessionType){

        String result="";

        try {

            // A per-chat background is keyed by "<sessionType>_<otherId>", so type 2 and id 15
            // give "2_15". Without one, the user's global background applies, and "" is returned
            // when neither exists.
            List<BGchat> bgchats= BGchat.find(BGchat.class,"creatid=? and sessionid=?",CurrentUserUtils.userId(),sessionType+"_"+otherId);

            if (bgchats.size()>0){

                BGchat bgchat=bgchats.get(0);
                result=bgchat.getBgchat();

            }else{

                List<BGsetAll> bgsetAlls=BGsetAll.find(BGsetAll.class,"creatid=?",CurrentUserUtils.userId());
                if (bgsetAlls.size()>0){
                    BGsetAll bgsetAll=bgsetAlls.get(0);
                    result=bgsetAll.getBgpath();
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
        return result;
    }

    public boolean removeMessageByMsgId(String msgId){
        // Defaults to treating the argument as a single id.
        return removeMessageByMsgId(msgId, true);
    }

    public boolean removeMessageByMsgId(String msgId,boolean oneItem){

        boolean result=true;
        try {

            List<ImMessage> messages;
            if (oneItem){
                messages= ImMessage.find(ImMessage.class,"belongUserId=? and msg_id = ?", CurrentUserUtils.userId(),msgId);
            }else{
                // In list mode the argument is a comma-separated id list, parsed by parseIdList
                // and bound with one placeholder per id.
                List<String> ids=parseIdList(msgId);
                messages= ImMessage.find(ImMessage.class,"belongUserId=? and msg_id in ("+buildPlaceholders(ids.size())+")", buildInArgs(CurrentUserUtils.userId(),ids));
            }

            // Each matched row is saved and then deleted. The result is false only when an
            // exception occurs, so finding no match still counts as success.
            if (messages.size()>0){
                for (int i=0;i<messages.size();i++){
                    ImMessage item=messages.get(i);
                    item.save();
                    item.delete();
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
            result=false;
        }

        return result;
    }

    public void refuseMessage(final String msgId, final ChatMessage chatMessage){

        try {

            // Every stored copy gets send state 2 and triggers two events. 10022 carries its
            // display object with the refuse message's session id, and 10006 carries the refuse
            // message itself.
            List<ImMessage> imMessageList = ImMessage.find(ImMessage.class,"belongUserId=? and msg_id=?", CurrentUserUtils.userId(),msgId);

            if (imMessageList.size()>0){
                for (int i=0;i<imMessageList.size();i++){

                    ImMessage imMessageTem=imMessageList.get(i);

                    if (imMessageTem!=null){
                        imMessageTem.setSendState(2);
                        imMessageTem.save();

                        //显示内容
                        Object object=Util.transShowObjectFromImMessage(imMessageTem,true,false);

                        RefuseEventBean refuseEventBean=new RefuseEventBean();
                        refuseEventBean.setObject(object);
                        refuseEventBean.setSessionId(chatMessage.getSessionId());

                        EventBus.getDefault().post(new MessageEvent<RefuseEventBean>(refuseEventBean,10022));
                        EventBus.getDefault().post(new MessageEvent<ChatMessage>(chatMessage,10006));
                    }
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }

    }

    public List<TransEventBean> queryTransBeans(Set<String> msgIds){

        List<TransEventBean> result=new ArrayList<>();

        try {

            // The set is copied to a list so its order is fixed for binding. Each found message
            // becomes a bean of type and content, in query order, which need not follow the set.
            List<String> ids=new ArrayList<>(msgIds);

            List<ImMessage> imMessages=ImMessage.find(ImMessage.class,"belongUserId=? and msg_id in ("+buildPlaceholders(ids.size())+")",buildInArgs(CurrentUserUtils.userId(),ids));
            if (imMessages.size()>0){
                for (ImMessage message:imMessages) {

                    TransEventBean transEventBean=new TransEventBean();
                    transEventBean.setMsgType(message.getMessageType());
                    transEventBean.setContent(message.getContent());

                    result.add(transEventBean);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            LogHelper.save(e);
        }

        return result;
    }

    public List<ImMessage> queryMessages(String msgIds){

        List<ImMessage> messages=new ArrayList<>();
        try{
            // Uses the same id-list parsing and IN binding as removeMessageByMsgId, and skips null
            // rows.
            List<String> ids=parseIdList(msgIds);
            List<ImMessage> imMessages=ImMessage.find(ImMessage.class,"belongUserId=? and msg_id in ("+buildPlaceholders(ids.size())+")", buildInArgs(CurrentUserUtils.userId(),ids));
            if (imMessages.size()>0){
                for (int i=0;i<imMessages.size();i++){
                    ImMessage message=imMessages.get(i);
                    if (message!=null){
                        messages.add(message);
                    }
                }
            }
        }catch (Exception e){
            LogHelper.save(e);
        }

        return messages;
    }

    private List<String> parseIdList(String ids){
        List<String> result=new ArrayList<>();
        // A null input gives an empty list.
        if (ids==null){
            return result;
        }
        // Splits on commas, trims each part, and strips one pair of matching outer quotes; empty
        // items are dropped. The input ` "a", 'b' ,, c` gives [a, b, c], while a lone quote
        // character is kept as it is.
        for (String part:ids.split(",")){
            String item=part.trim();
            if (item.length()>=2&&((item.startsWith("\"")&&item.endsWith("\""))||(item.startsWith("'")&&item.endsWith("'")))){
                item=item.substring(1,item.length()-1);
            }
            if (!item.isEmpty()){
                result.add(item);
            }
        }
        return result;
    }

    private String buildPlaceholders(int count){
        // Builds count question marks joined by commas: 3 gives "?,?,?" and 0 gives "".
        StringBuilder builder=new StringBuilder();
        for (int i=0;i<count;i++){
            if (i>0){
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }

    private String[] buildInArgs(String userId,List<String> ids){
        // The user id goes first because every caller's clause starts with belongUserId=? before
        // the IN list; ("7", [a, b]) gives ["7", "a", "b"].
        String[] args=new String[ids.size()+1];
        args[0]=userId;
        for (int i=0;i<ids.size();i++){
            args[i+1]=ids.get(i);
        }
        return args;
    }

    /**
     * Description: 保存本地化消息
     * @param otherId
     * @param sessionType
     * @param msgType
     * @param msg
     * @return void
     **/
    public void saveLocalMsg(String otherId,int sessionType,int msgType,String msg){
        try {

            // Builds an outgoing message to otherId in MessageHandle's send format, then parses it
            // back into a ChatMessage so it follows the same save path as real traffic.
            ChatMessage readyMsg= MessageHandle.toChatMessage(MessageHandle.toSendMessage(otherId,sessionType,msgType,msg,Long.valueOf(0L),"").toString(),true);

            // The message is saved as the current user's own, but the session is updated as not
            // own. It therefore raises newCount unless that chat is the open one.
            if (ChatConstant.SAVE_MSG_TYPE.contains(readyMsg.getMessageType())){
                //接收者是自己
                boolean isme=true;
                SugarDBHelper.getInstance().saveMessage(readyMsg,isme);
                SugarDBHelper.getInstance().insertOrUpdateSession(readyMsg,!isme);
            }
        }catch (Exception e){
            LogHelper.save(e);
        }
    }

    /**
     * Description: 获取钱包本地显示消息
     * @param
     * @return java.util.List<vip.songzi.chat.entities.ImMessage>
    **/
    public List<ImMessage>  queryWalletNotice(String sessionId){
        List<ImMessage> result=new ArrayList<>();
        try {
            // Returns the whole session oldest first via send_time asc, without the reversal the
            // chat-history readers perform.
            result=ImMessage.find(ImMessage.class,"belongUserId=? and sessionId=?", new String[]{CurrentUserUtils.userId(),sessionId},"msg_id","send_time asc","");
        }catch (Exception e){
            LogHelper.save(e);
        }
        return result;
    }

    public void insertOrUpdateGroupNote(final ChatMessage msg){

        try{

            // Keeps one note per user and group, keyed "<userId>-<groupId>". When several rows
            // exist for the group, the first is reused and the rest are deleted.
            String uniqueKey= CurrentUserUtils.userId()+"-"+msg.getDestId();

            List<GroupNote> originNotes=GroupNote.find(GroupNote.class,"belongUserId=? and groupId=?",CurrentUserUtils.userId(),""+msg.getDestId());

            GroupNote groupNote=null;
            if (originNotes.size()>0){
                for (int i = 0; i < originNotes.size(); i++) {

                    GroupNote temNote= originNotes.get(i);

                    if (i==0){
                        groupNote = temNote;
                    } else {
                        temNote.delete();
                    }
                }
            }

            if (groupNote==null){
                groupNote = new GroupNote();
                groupNote.setBelongUserId(Long.parseLong(CurrentUserUtils.userId()));
                groupNote.setGroupId("" + msg.getDestId());
                groupNote.setUniqueKey(uniqueKey);
            }

            //每次收到备忘录Ui重置为未阅
            groupNote.setReadState(false);
            //解析消息内容
            NoticeBean noticeBean = new Gson().fromJson(msg.getContent(), NoticeBean.class);

            // The note is marked unread again before this parse, so queryGroupNote shows it. A
            // null Gson result blanks every text field instead of keeping old values.
            if (noticeBean!=null){
                groupNote.setContent(noticeBean.getContent());
                groupNote.setCreateTime(noticeBean.getCreateTime());
                groupNote.setUpdateTime(noticeBean.getUpdateTime());
                groupNote.setTitle(noticeBean.getTitle());
                groupNote.setUserId(noticeBean.getUserId());
            }else{
                groupNote.setContent("");
                groupNote.setCreateTime("");
                groupNote.setUpdateTime("");
                groupNote.setTitle("");
                groupNote.setUserId("");
            }

            //保存
            groupNote.save();

            // 20021 is posted with the original message after saving.
            EventBus.getDefault().post(new MessageEvent<ChatMessage>(msg,20021));

        }catch (Exception e){
            LogHelper.save(e);
        }

    }

    public boolean updateGroupNote(String groupId){

        boolean result=true;

        try {

            String uniqueKey= CurrentUserUtils.userId()+"-"+groupId;

            // Matches owner, group and unique key, and marks the note read if one is found.
            // Returns false only on an exception.
            List<GroupNote> originNotes=GroupNote.find(GroupNote.class,"belongUserId=? and groupId=? and uniqueKey=?", CurrentUserUtils.userId(),groupId,uniqueKey);

            GroupNote groupNote=null;
            if (originNotes.size()>0){
                groupNote = originNotes.get(0);
            }

            if (groupNote!=null){
                groupNote.setReadState(true);
                groupNote.save();
            }

        }catch (Exception e){
            e.printStackTrace();
            result=false;
        }

        return result;
    }

    public NoticeBean queryGroupNote(String groupId){
        NoticeBean noticeBean=null;
        try {

            String uniqueKey= CurrentUserUtils.userId()+"-"+groupId;

            List<GroupNote> originNotes=GroupNote.find(GroupNote.class,"belongUserId=? and groupId=? and uniqueKey=?", CurrentUserUtils.userId(),groupId,uniqueKey);

            GroupNote groupNote=null;
            if (originNotes.size()>0){
                groupNote = originNotes.get(0);
            }

            if (groupNote!=null){

                // A read note is deleted on query and null is returned. A note is therefore
                // returned until updateGroupNote marks it read, and it disappears on the next
                // query.
                if (groupNote.isReadState()){
                    groupNote.delete();
                }else {

                    noticeBean = new NoticeBean();

                    noticeBean.setContent(groupNote.getContent());
                    noticeBean.setCreateTime(groupNote.getCreateTime());
                    noticeBean.setUserId(groupNote.getUserId());
                    noticeBean.setGroupId(groupId);
                    noticeBean.setTitle(groupNote.getTitle());
                    noticeBean.setUpdateTime(groupNote.getUpdateTime());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return noticeBean;
    }

    public void updateLocalGroupMember(String groupId){

        // Fetches the member list asynchronously; the callback runs on the HTTP client's thread,
        // not the caller's.
        ApiService.getInstance().getGroupMember(groupId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               try {

                   if (response.isSuccessful()){
                       JSONObject object= JSON.parseObject(response.body().string());

                       // Processes the response only when its code is 1 and it has a data object
                       // with a non-empty info array. Every other case ends in the failure log
                       // below.
                       if (object.getIntValue("code")==1){
                           JSONObject dataObject=object.getJSONObject("data");
                           if (dataObject!=null){

                               //解析群成员列表
                               List<GroupMemberBean> groupMembers=JSONObject.parseArray(dataObject.getString("info"),GroupMemberBean.class);
                                if (groupMembers!=null&&groupMembers.size()>0){

                                    List<GroupFriendEntivity> friendEntivities=new ArrayList<>();

                                    for (GroupMemberBean bean:groupMembers){

                                        // findGroupMember also removes duplicate rows, so each
                                        // member ends with at most one row. Members missing
                                        // locally are created with owner, uid and group id.
                                        GroupFriendEntivity temFriend= SugarDBHelper.getInstance().findGroupMember(groupId,""+bean.getUserId());

                                        if (temFriend==null){
                                            temFriend=new GroupFriendEntivity();
                                            temFriend.setCurrentid(Long.parseLong(CurrentUserUtils.userId()));
                                            temFriend.setUid(bean.getUserId());
                                            temFriend.setBelongGroupId(Long.parseLong(groupId));
                                        }

                                        temFriend.setRole(""+bean.getRole());
                                        temFriend.setProvince(bean.getProvince());
                                        temFriend.setCity(bean.getCity());
                                        // The member's name is stored as the remark name, which
                                        // findChatGroupUser and queryGroupMembers display.
                                        temFriend.setMarkName(bean.getName());
                                        temFriend.setHeadUrl(bean.getHeadUrl());
                                        temFriend.setSign(bean.getSign());

                                        temFriend.save();
                                        friendEntivities.add(temFriend);
                                    }

                                    // After all members are upserted, synGroupMember deletes local
                                    // members absent from the response and posts 20016. The return
                                    // skips the failure log.
                                    SugarDBHelper.getInstance().synGroupMember(groupId, friendEntivities);

                                    return;

                                }
                           }
                       }
                   }
               }catch (Exception e){
                   // The failing group id is logged as a separate exception before the actual
                   // error.
                   LogHelper.save(new Exception("Error Group ID "+groupId));
                   LogHelper.save(e);
               }
                Log.d(TAG, "onResponse: 群成员异步获取失败");
            }
        });
    }

}

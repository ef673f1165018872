/*
 * Declares form-encoded POST endpoints for Retrofit: each method builds a request whose path is
 * its annotation value and whose body holds one key per @Field argument, and it returns an RxJava
 * 1 Observable of the decoded reply type. Keys are the strings inside @Field, not the Java
 * parameter names, and they are sent exactly as written, case included, so userId and userID are
 * different keys. Retrofit drops a field whose argument is null, and several paths are declared
 * more than once with different field sets and reply types.
 */
package vip.songzi.chat.nets;

import com.alibaba.fastjson.JSONObject;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import vip.songzi.chat.dynamic.bean.DynamicBean;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.AddFriendEntity;
import vip.songzi.chat.entities.AddGroupEntity;
import vip.songzi.chat.entities.CircleItemEntity;
import vip.songzi.chat.entities.Circlepreview;
import vip.songzi.chat.entities.ColactionEntity;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.GetmoneyEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.LiangSortItem;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.MemorandumSearchUserEntity;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.entities.MyGiftItem;
import vip.songzi.chat.entities.NearbyEntivity;
import vip.songzi.chat.entities.PariseStatEntivity;
import vip.songzi.chat.entities.PayTransferEntivity;
import vip.songzi.chat.entities.PayUrlInfoEntity;
import vip.songzi.chat.entities.PhpStatusEntivity;
import vip.songzi.chat.entities.ReadyEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.RedPacketNotListEntivity;
import vip.songzi.chat.entities.RequestRefereeEntity;
import vip.songzi.chat.entities.SearchGroupEntity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.SendCircleEntivity;
import vip.songzi.chat.entities.ServiceUserEntivity;
import vip.songzi.chat.entities.ShakeHistoryEntity;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateAllEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.UpdateProfileEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VersionEntivity;
import vip.songzi.chat.entities.VipEntity;
import vip.songzi.chat.entities.WalletDetailsEntity;
import vip.songzi.chat.entities.YaoyiYao;
import vip.songzi.chat.entities.weixinBean;
import vip.songzi.chat.entities.weixinQRData;
import vip.songzi.chat.live.AuthorizationOpenidEntivity;
import vip.songzi.chat.live.AuthorizationTokenEntivity;
import vip.songzi.chat.publicCode.FuncReturnBean;
import vip.songzi.chat.uis.beans.AATransDetailBean;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.beans.CloudImMessageData;
import vip.songzi.chat.uis.beans.ContactImportEntity;
import vip.songzi.chat.uis.beans.GetNoticeListEntity;
import vip.songzi.chat.uis.beans.GetVipNumBean;
import vip.songzi.chat.uis.beans.GlobalRoamingBeans;
import vip.songzi.chat.uis.beans.GroupLevelEntity;
import vip.songzi.chat.uis.beans.GroupRobotPageBean;
import vip.songzi.chat.uis.beans.HomeDataAllBean;
import vip.songzi.chat.uis.beans.JPGroupActivityBean;
import vip.songzi.chat.uis.beans.JPallEntity;
import vip.songzi.chat.uis.beans.JPdataListBean;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.uis.beans.PariseListBean;
import vip.songzi.chat.uis.beans.PariseListEntivity;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.PublicInfoBean;
import vip.songzi.chat.uis.beans.PublicPageBean;
import vip.songzi.chat.uis.beans.RechargeOrderBean;
import vip.songzi.chat.uis.beans.RedMsgData;
import vip.songzi.chat.uis.beans.ReportResultBean;
import vip.songzi.chat.uis.beans.SAxiaohuaBean;
import vip.songzi.chat.uis.beans.ShowApiBaseBean;
import vip.songzi.chat.uis.beans.ShowApiContentBaseBean;
import vip.songzi.chat.uis.beans.SystemNoticeListData;
import vip.songzi.chat.uis.beans.TimingTransmissionListBean;

/**
 * PGService 所用的 Retrofit 接口：每个方法对应一次 PGService 调用，
 * 表单字段名取自 PGService 的参数名，路径为方法名（相对于 PGNets 给出的各服务器地址）。
 */
public interface PGApi {

    /**
     * Sends only the account; the reply is a ValidateEntivity whose info carries the server's
     * message.
     */
    @FormUrlEncoded
    @POST("getValidateNum")
    Observable<ValidateEntivity> getValidateNum(@Field("account") String account);

    /**
     * Six fields, with the code under veri and the password under pass; the reply maps to
     * ImFriendEntivity.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<ImFriendEntivity> register(@Field("mobile") String mobile, @Field("name") String name, @Field("pass") String pass, @Field("veri") String veri, @Field("device") String device, @Field("from") String from);

    /**
     * loginType and device travel as strings beside account and pass, and the reply is a
     * LoginEntivity.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Observable<LoginEntivity> doLogin(@Field("account") String account, @Field("pass") String pass, @Field("loginType") String loginType, @Field("device") String device);

    /**
     * Carries both token and itoken; a null value for either is left out of the body.
     */
    @FormUrlEncoded
    @POST("updatePrivateSetting")
    Observable<ValidateEntivity> updatePrivateSetting(@Field("userId") String userId, @Field("type") String type, @Field("status") String status, @Field("token") String token, @Field("itoken") String itoken);

    /**
     * Posts userId and token and decodes into ReadyEntivity.
     */
    @FormUrlEncoded
    @POST("ready")
    Observable<ReadyEntivity> ready(@Field("userId") String userId, @Field("token") String token);

    /**
     * queryString is the free-text search term; results decode into SearchUserEntity.
     */
    @FormUrlEncoded
    @POST("queryUser")
    Observable<SearchUserEntity> queryUser(@Field("userId") String userId, @Field("queryString") String queryString);

    /**
     * Decoded as MemorandumSearchUserEntity rather than SearchUserEntity; actionType is passed
     * through as text.
     */
    @FormUrlEncoded
    @POST("searchUser")
    Observable<MemorandumSearchUserEntity> searchUser(@Field("userId") String userId, @Field("actionType") String actionType);

    /**
     * msg is the text attached to the request, sent with the requester and target ids.
     */
    @FormUrlEncoded
    @POST("requestFriend")
    Observable<AddFriendEntity> requestFriend(@Field("userId") String userId, @Field("targetId") String targetId, @Field("msg") String msg);

    /**
     * Group search uses the same queryString key as queryUser.
     */
    @FormUrlEncoded
    @POST("queryGroup")
    Observable<SearchGroupEntity> queryGroup(@Field("userId") String userId, @Field("queryString") String queryString);

    /**
     * title and desc go as given; the reply is an ImGroupEntivity.
     */
    @FormUrlEncoded
    @POST("createGroup")
    Observable<ImGroupEntivity> createGroup(@Field("userId") String userId, @Field("title") String title, @Field("desc") String desc);

    /**
     * The group id travels under the key targeId exactly as written, with a version string; the
     * reply reuses SearchUserEntity.
     */
    @FormUrlEncoded
    @POST("getGroupMember")
    Observable<SearchUserEntity> getGroupMember(@Field("userId") String userId, @Field("targeId") String targeId, @Field("version") String version);

    /**
     * Six keys including nicName, gendar, birth and sig, sent exactly as spelled; a null argument
     * omits its key.
     */
    @FormUrlEncoded
    @POST("updateProfile")
    Observable<UpdateProfileEntivity> updateProfile(@Field("userId") String userId, @Field("name") String name, @Field("nicName") String nicName, @Field("gendar") String gendar, @Field("birth") String birth, @Field("sig") String sig);

    /**
     * Both targetId and groupId are declared; any left null is dropped from the body.
     */
    @FormUrlEncoded
    @POST("setIgonre")
    Observable<ValidateEntivity> setIgonre(@Field("userId") String userId, @Field("targetId") String targetId, @Field("groupId") String groupId, @Field("value") String value);

    /**
     * flag and check are extra strings beside requestId and grantId; acceptRequestOnestep sends
     * only the three ids.
     */
    @FormUrlEncoded
    @POST("acceptRequest")
    Observable<ImFriendEntivity> acceptRequest(@Field("userId") String userId, @Field("requestId") String requestId, @Field("grantId") String grantId, @Field("flag") String flag, @Field("check") String check);

    /**
     * The group id goes under groId and the added members under regIds as a single string.
     */
    @FormUrlEncoded
    @POST("addGroupMember")
    Observable<AddGroupEntity> addGroupMember(@Field("userId") String userId, @Field("groId") String groId, @Field("regIds") String regIds);

    /**
     * url is sent as one plain field.
     */
    @FormUrlEncoded
    @POST("updateHead")
    Observable<ValidateEntivity> updateHead(@Field("userId") String userId, @Field("url") String url);

    /**
     * topId and type go with userId; cancleTop sends a similar pair under targetId instead.
     */
    @FormUrlEncoded
    @POST("setTop")
    Observable<ValidateEntivity> setTop(@Field("userId") String userId, @Field("topId") String topId, @Field("type") String type);

    /**
     * Reuses the topId key, here with no type.
     */
    @FormUrlEncoded
    @POST("setBlock")
    Observable<ValidateEntivity> setBlock(@Field("userId") String userId, @Field("topId") String topId);

    /**
     * Sends mobile, code and the value under pwd, with no userId.
     */
    @FormUrlEncoded
    @POST("findPwd")
    Observable<UpdateProfileEntivity> findPwd(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("code") String code);

    /**
     * Only userId and friendId are sent.
     */
    @FormUrlEncoded
    @POST("quitGroup")
    Observable<ValidateEntivity> quitGroup(@Field("userId") String userId, @Field("friendId") String friendId);

    /**
     * Only userId and a value under gropId are sent, with the key exactly as written.
     */
    @FormUrlEncoded
    @POST("delFriend")
    Observable<ValidateEntivity> delFriend(@Field("userId") String userId, @Field("gropId") String gropId);

    /**
     * An empty remark is sent as an empty field, while a null one is dropped.
     */
    @FormUrlEncoded
    @POST("updateRemark")
    Observable<ValidateEntivity> updateRemark(@Field("userId") String userId, @Field("friendId") String friendId, @Field("remark") String remark);

    /**
     * Two ids only, userId and targetId.
     */
    @FormUrlEncoded
    @POST("removeBlack")
    Observable<ValidateEntivity> removeBlack(@Field("userId") String userId, @Field("targetId") String targetId);

    /**
     * First of three sendRedPacket overloads on one path; this one adds version and decodes into
     * RedMsgData.
     */
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<RedMsgData> sendRedPacket(@Field("userId") String userId, @Field("targetId") String targetId, @Field("money") String money, @Field("count") String count, @Field("type") String type, @Field("blessing") String blessing, @Field("chatType") String chatType, @Field("passWord") String passWord, @Field("version") String version);

    /**
     * Same path with location, id, battle, dice and duration fields, and a fastjson JSONObject
     * reply that the caller reads by key.
     */
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<JSONObject> sendRedPacket(@Field("userId") String userId, @Field("targetId") String targetId, @Field("money") String money, @Field("count") String count, @Field("type") String type, @Field("blessing") String blessing, @Field("chatType") String chatType, @Field("passWord") String passWord, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("location") String location, @Field("id") String id, @Field("battle") String battle, @Field("dice") String dice, @Field("duration") String duration);

    /**
     * Third overload: it sends longitude and version and decodes into TransfreCreateAllEntivity.
     */
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<TransfreCreateAllEntivity> sendRedPacket(@Field("userId") String userId, @Field("targetId") String targetId, @Field("money") String money, @Field("count") String count, @Field("type") String type, @Field("blessing") String blessing, @Field("chatType") String chatType, @Field("passWord") String passWord, @Field("longitude") String longitude, @Field("version") String version);

    /**
     * Paged by page and size strings alongside localtime; the reply is read as a ValidateEntivity.
     */
    @FormUrlEncoded
    @POST("getMsgHistory")
    Observable<ValidateEntivity> getMsgHistory(@Field("userId") String userId, @Field("targetId") String targetId, @Field("localtime") String localtime, @Field("page") String page, @Field("size") String size);

    /**
     * The page key here is pager, not page.
     */
    @FormUrlEncoded
    @POST("getRedPacketHistory")
    Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Field("userId") String userId, @Field("pager") String pager);

    /**
     * The reply is typed as a plain String, so any parsing happens in the caller.
     */
    @FormUrlEncoded
    @POST("openRedPacket")
    Observable<String> openRedPacket(@Field("packetId") String packetId, @Field("userId") String userId);

    /**
     * Same path with longitude and latitude added; either is omitted when null.
     */
    @FormUrlEncoded
    @POST("openRedPacket")
    Observable<String> openRedPacket(@Field("packetId") String packetId, @Field("userId") String userId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Sends pass and old together; with old null only pass is sent.
     */
    @FormUrlEncoded
    @POST("setPayPwd")
    Observable<ValidateEntivity> setPayPwd(@Field("userId") String userId, @Field("pass") String pass, @Field("old") String old);

    /**
     * Returns the reply text for the caller to interpret.
     */
    @FormUrlEncoded
    @POST("validatePayPwd")
    Observable<String> validatePayPwd(@Field("userId") String userId, @Field("pass") String pass);

    /**
     * Money, currency and password are all strings, so the caller decides the amount's format
     * before the call.
     */
    @FormUrlEncoded
    @POST("createTransfer")
    Observable<TransfreCreateEntivity> createTransfer(@Field("userId") String userId, @Field("receiveId") String receiveId, @Field("money") String money, @Field("note") String note, @Field("currency") String currency, @Field("password") String password, @Field("version") String version);

    /**
     * Looks up by transferId; confimTransfer shares the same reply type.
     */
    @FormUrlEncoded
    @POST("viewTransfer")
    Observable<TransferViewEntivity> viewTransfer(@Field("userId") String userId, @Field("transferId") String transferId);

    /**
     * Adds version to the transferId pair, and the reply is again TransferViewEntivity.
     */
    @FormUrlEncoded
    @POST("confimTransfer")
    Observable<TransferViewEntivity> confimTransfer(@Field("userId") String userId, @Field("transferId") String transferId, @Field("version") String version);

    /**
     * Two-key form; a three-key overload on the same path adds groupId.
     */
    @FormUrlEncoded
    @POST("getUserById")
    Observable<ImFriendEntivity> getUserById(@Field("userId") String userId, @Field("targetId") String targetId);

    /**
     * Keys userId, targetId and type.
     */
    @FormUrlEncoded
    @POST("cancleTop")
    Observable<ValidateEntivity> cancleTop(@Field("userId") String userId, @Field("targetId") String targetId, @Field("type") String type);

    /**
     * Returns ImGroupEntivity, the same type createGroup yields.
     */
    @FormUrlEncoded
    @POST("getGroupById")
    Observable<ImGroupEntivity> getGroupById(@Field("userId") String userId, @Field("groupId") String groupId);

    /**
     * The balance arrives as raw text.
     */
    @FormUrlEncoded
    @POST("getBalance")
    Observable<String> getBalance(@Field("userId") String userId);

    /**
     * Decodes into a List, so Retrofit passes the full generic type to the converter.
     */
    @FormUrlEncoded
    @POST("getWalletHistory")
    Observable<List<WalletDetailsEntity>> getWalletHistory(@Field("userId") String userId);

    /**
     * info is one opaque string, and whatever structure it has is built by the caller.
     */
    @FormUrlEncoded
    @POST("updateGroup")
    Observable<ValidateEntivity> updateGroup(@Field("userId") String userId, @Field("groupId") String groupId, @Field("info") String info);

    /**
     * The remark key carries the text for the given group.
     */
    @FormUrlEncoded
    @POST("updateGroupMemberMark")
    Observable<ValidateEntivity> updateGroupMemberMark(@Field("userId") String userId, @Field("groupId") String groupId, @Field("remark") String remark);

    /**
     * Nine fields and no userId; the account goes by mobile, and keys such as idnetity and banck
     * are sent as spelled.
     */
    @FormUrlEncoded
    @POST("updateAuth")
    Observable<ValidateEntivity> updateAuth(@Field("mobile") String mobile, @Field("zhima") String zhima, @Field("zuhe") String zuhe, @Field("alipay") String alipay, @Field("wechat") String wechat, @Field("idnetity") String idnetity, @Field("banck") String banck, @Field("guaq") String guaq, @Field("authType") String authType);

    /**
     * appId, salt, sign and the from and to codes all come from the caller; nothing here computes
     * the sign.
     */
    @FormUrlEncoded
    @POST("getTextFanYi")
    Observable<FanYiBean> getTextFanYi(@Field("appId") String appId, @Field("q") String q, @Field("to") String to, @Field("salt") String salt, @Field("from") String from, @Field("sign") String sign);

    /**
     * price, desc, ordNu and currency go as strings together with userId.
     */
    @FormUrlEncoded
    @POST("getPaypalUrl")
    Observable<PayUrlInfoEntity> getPaypalUrl(@Field("price") String price, @Field("desc") String desc, @Field("userId") String userId, @Field("ordNu") String ordNu, @Field("currency") String currency);

    @POST("getVersion")
    Observable<VersionEntivity> getVersion();

    /**
     * Decodes into AuthStateBean from userId alone.
     */
    @FormUrlEncoded
    @POST("getUserAuth")
    Observable<AuthStateBean> getUserAuth(@Field("userId") String userId);

    /**
     * Returns PhpStatusEntivity for the given userId.
     */
    @FormUrlEncoded
    @POST("authcheck")
    Observable<PhpStatusEntivity> authcheck(@Field("userId") String userId);

    /**
     * Uses the key deviceId, not device as in doLogin, and decodes into weixinBean.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<weixinBean> login(@Field("userId") String userId, @Field("deviceId") String deviceId);

    /**
     * Only subject is sent, and the reply shares weixinBean with login.
     */
    @FormUrlEncoded
    @POST("getAppList")
    Observable<weixinBean> getAppList(@Field("subject") String subject);

    /**
     * Keys are snake_case, product_id, total_fee and access_token, so the Java names must stay
     * paired with them.
     */
    @FormUrlEncoded
    @POST("getPayCodeUrl")
    Observable<weixinQRData> getPayCodeUrl(@Field("product_id") String product_id, @Field("desc") String desc, @Field("total_fee") String total_fee, @Field("access_token") String access_token);

    /**
     * phone is a single string field.
     */
    @FormUrlEncoded
    @POST("importPhone")
    Observable<ContactImportEntity> importPhone(@Field("userId") String userId, @Field("phone") String phone);

    /**
     * Paged contact list returned as raw text.
     */
    @FormUrlEncoded
    @POST("myContact")
    Observable<String> myContact(@Field("userId") String userId, @Field("page") String page, @Field("size") String size);

    /**
     * amount and access_token go with userId, and the reply is a weixinBean.
     */
    @FormUrlEncoded
    @POST("wxorders")
    Observable<weixinBean> wxorders(@Field("userId") String userId, @Field("amount") String amount, @Field("access_token") String access_token);

    /**
     * Sends targetId; getrefer returns RequestRefereeEntity for a userId.
     */
    @FormUrlEncoded
    @POST("setrefer")
    Observable<ValidateEntivity> setrefer(@Field("userId") String userId, @Field("targetId") String targetId);

    @FormUrlEncoded
    @POST("getrefer")
    Observable<RequestRefereeEntity> getrefer(@Field("userId") String userId);

    /**
     * Paged by page only; a five-key overload on this path is declared further down.
     */
    @FormUrlEncoded
    @POST("getcircle")
    Observable<MyCircleItem> getcircle(@Field("userId") String userId, @Field("page") String page);

    /**
     * Adds size to the page key.
     */
    @FormUrlEncoded
    @POST("getmycircle")
    Observable<MyCircleItem> getmycircle(@Field("userId") String userId, @Field("page") String page, @Field("size") String size);

    /**
     * Same reply type as getcircle, paged by page.
     */
    @FormUrlEncoded
    @POST("getfriendcircle")
    Observable<MyCircleItem> getfriendcircle(@Field("userId") String userId, @Field("page") String page);

    /**
     * Ten fields; postion and laititude are the keys as spelled, and gift is a plain string.
     */
    @FormUrlEncoded
    @POST("postcircle")
    Observable<SendCircleEntivity> postcircle(@Field("userId") String userId, @Field("content") String content, @Field("type") String type, @Field("img") String img, @Field("postion") String postion, @Field("longitude") String longitude, @Field("laititude") String laititude, @Field("audio") String audio, @Field("duration") String duration, @Field("gift") String gift);

    /**
     * circleId comes before userId here, so argument order must follow the signature, not the key
     * names.
     */
    @FormUrlEncoded
    @POST("getparise")
    Observable<ValidateEntivity> getparise(@Field("circleId") String circleId, @Field("userId") String userId);

    /**
     * Same key pair as getparise, in the same order.
     */
    @FormUrlEncoded
    @POST("getOneFeed")
    Observable<ValidateEntivity> getOneFeed(@Field("circleId") String circleId, @Field("userId") String userId);

    /**
     * Sends fromId, parentId and comment; a null parentId leaves that key out.
     */
    @FormUrlEncoded
    @POST("getconmment")
    Observable<ValidateEntivity> getconmment(@Field("fromId") String fromId, @Field("userId") String userId, @Field("parentId") String parentId, @Field("comment") String comment);

    /**
     * Here userId comes first, the reverse of getparise.
     */
    @FormUrlEncoded
    @POST("delparise")
    Observable<ValidateEntivity> delparise(@Field("userId") String userId, @Field("circleId") String circleId);

    /**
     * Coordinates and page are strings, so the caller chooses their decimal format.
     */
    @FormUrlEncoded
    @POST("getnearby")
    Observable<NearbyEntivity> getnearby(@Field("userId") String userId, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("page") String page);

    /**
     * Posts coordinates without a page.
     */
    @FormUrlEncoded
    @POST("uplocation")
    Observable<ValidateEntivity> uplocation(@Field("userId") String userId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Decodes one YaoyiYao with its distance and user.
     */
    @FormUrlEncoded
    @POST("yaoyiyao")
    Observable<YaoyiYao> yaoyiyao(@Field("userId") String userId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Keyed by circleId.
     */
    @FormUrlEncoded
    @POST("getpreview")
    Observable<Circlepreview> getpreview(@Field("userId") String userId, @Field("circleId") String circleId);

    /**
     * Keys userId and currency, decoded into GetmoneyEntivity.
     */
    @FormUrlEncoded
    @POST("getmoney")
    Observable<GetmoneyEntivity> getmoney(@Field("userId") String userId, @Field("currency") String currency);

    /**
     * amount, currency and note all go as text.
     */
    @FormUrlEncoded
    @POST("paymoney")
    Observable<ValidateEntivity> paymoney(@Field("userId") String userId, @Field("amount") String amount, @Field("currency") String currency, @Field("note") String note);

    /**
     * content1 and content2 are separate keys; imgs and audio are plain strings too.
     */
    @FormUrlEncoded
    @POST("addcolaction")
    Observable<ValidateEntivity> addcolaction(@Field("userId") String userId, @Field("content2") String content2, @Field("content1") String content1, @Field("duration") String duration, @Field("audio") String audio, @Field("imgs") String imgs);

    /**
     * Paged by page.
     */
    @FormUrlEncoded
    @POST("getcolaction")
    Observable<ColactionEntity> getcolaction(@Field("userId") String userId, @Field("page") String page);

    /**
     * The item id is sent under colactionId.
     */
    @FormUrlEncoded
    @POST("deletelaction")
    Observable<ValidateEntivity> deletelaction(@Field("userId") String userId, @Field("colactionId") String colactionId);

    /**
     * Also sends its id under colactionId, the same key as deletelaction.
     */
    @FormUrlEncoded
    @POST("deletecircle")
    Observable<ValidateEntivity> deletecircle(@Field("userId") String userId, @Field("colactionId") String colactionId);

    /**
     * Returns a CircleItemEntity for the id in colactionId.
     */
    @FormUrlEncoded
    @POST("getonecircle")
    Observable<CircleItemEntity> getonecircle(@Field("userId") String userId, @Field("colactionId") String colactionId);

    /**
     * Again colactionId, decoded into PayTransferEntivity.
     */
    @FormUrlEncoded
    @POST("paytransfer")
    Observable<PayTransferEntivity> paytransfer(@Field("userId") String userId, @Field("colactionId") String colactionId);

    /**
     * Again colactionId, with a ValidateEntivity reply.
     */
    @FormUrlEncoded
    @POST("setcircleback")
    Observable<ValidateEntivity> setcircleback(@Field("userId") String userId, @Field("colactionId") String colactionId);

    /**
     * Raw text reply for a userId.
     */
    @FormUrlEncoded
    @POST("getfriendcircleback")
    Observable<String> getfriendcircleback(@Field("userId") String userId);

    /**
     * sign and present go beside userId.
     */
    @FormUrlEncoded
    @POST("getNoteList")
    Observable<GetNoticeListEntity> getNoteList(@Field("userId") String userId, @Field("sign") String sign, @Field("present") String present);

    /**
     * Shares sign, name and content with updateGroupNote, which adds id.
     */
    @FormUrlEncoded
    @POST("createGroupNote")
    Observable<ValidateEntivity> createGroupNote(@Field("userId") String userId, @Field("sign") String sign, @Field("name") String name, @Field("content") String content);

    /**
     * Same keys as createGroupNote plus id.
     */
    @FormUrlEncoded
    @POST("updateGroupNote")
    Observable<ValidateEntivity> updateGroupNote(@Field("userId") String userId, @Field("sign") String sign, @Field("id") String id, @Field("name") String name, @Field("content") String content);

    /**
     * visible, hidden and id each go as one string.
     */
    @FormUrlEncoded
    @POST("setFeedAuth")
    Observable<ValidateEntivity> setFeedAuth(@Field("userId") String userId, @Field("visible") String visible, @Field("hidden") String hidden, @Field("id") String id);

    /**
     * header is sent as given.
     */
    @FormUrlEncoded
    @POST("setGroupHeader")
    Observable<ValidateEntivity> setGroupHeader(@Field("userId") String userId, @Field("groupId") String groupId, @Field("header") String header);

    /**
     * Adds currency to the usual coordinates and page.
     */
    @FormUrlEncoded
    @POST("findNearby")
    Observable<GlobalRoamingBeans> findNearby(@Field("userId") String userId, @Field("currency") String currency, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("page") String page);

    /**
     * igNUmber and gNumber are distinct keys, case included.
     */
    @FormUrlEncoded
    @POST("createRechargeOrder")
    Observable<RechargeOrderBean> createRechargeOrder(@Field("userId") String userId, @Field("igNUmber") String igNUmber, @Field("gNumber") String gNumber, @Field("amount") String amount, @Field("control") String control);

    /**
     * Five keys including troadType and des, spelled as written.
     */
    @FormUrlEncoded
    @POST("report")
    Observable<ReportResultBean> report(@Field("userId") String userId, @Field("troadType") String troadType, @Field("targetId") String targetId, @Field("des") String des, @Field("type") String type);

    /**
     * Keys userId, groupId and desc.
     */
    @FormUrlEncoded
    @POST("updateGroupDesc")
    Observable<ValidateEntivity> updateGroupDesc(@Field("userId") String userId, @Field("groupId") String groupId, @Field("desc") String desc);

    /**
     * flag precedes targetId and groupId in both the signature and the form.
     */
    @FormUrlEncoded
    @POST("setGroupAdmin")
    Observable<ValidateEntivity> setGroupAdmin(@Field("userId") String userId, @Field("flag") String flag, @Field("targetId") String targetId, @Field("groupId") String groupId);

    /**
     * userId and groupId only.
     */
    @FormUrlEncoded
    @POST("dismissGroup")
    Observable<ValidateEntivity> dismissGroup(@Field("userId") String userId, @Field("groupId") String groupId);

    /**
     * transGroup and transGroupConfirm send the same three keys to different paths.
     */
    @FormUrlEncoded
    @POST("transGroup")
    Observable<ValidateEntivity> transGroup(@Field("userId") String userId, @Field("targetId") String targetId, @Field("groupId") String groupId);

    /**
     * Same three keys as transGroup.
     */
    @FormUrlEncoded
    @POST("transGroupConfirm")
    Observable<ValidateEntivity> transGroupConfirm(@Field("userId") String userId, @Field("targetId") String targetId, @Field("groupId") String groupId);

    /**
     * giftnum and giftmum are separate keys one letter apart; swapping the arguments swaps their
     * values.
     */
    @FormUrlEncoded
    @POST("sendFeedGift")
    Observable<ValidateEntivity> sendFeedGift(@Field("userId") String userId, @Field("giftnum") String giftnum, @Field("giftmum") String giftmum, @Field("feedid") String feedid);

    /**
     * Paged by page.
     */
    @FormUrlEncoded
    @POST("myGift")
    Observable<MyGiftItem> myGift(@Field("userId") String userId, @Field("page") String page);

    @POST("getNumberType")
    Observable<LiangSortItem> getNumberType();

    /**
     * Decodes into GetVipNumBean.
     */
    @FormUrlEncoded
    @POST("getVipNumber")
    Observable<GetVipNumBean> getVipNumber(@Field("userId") String userId, @Field("page") String page);

    /**
     * Twelve string keys; invite, invited and invITstatus differ only in spelling and case, so
     * arguments must follow the signature order exactly.
     */
    @FormUrlEncoded
    @POST("createNumberOrder")
    Observable<RechargeOrderBean> createNumberOrder(@Field("userId") String userId, @Field("control") String control, @Field("mount") String mount, @Field("amount") String amount, @Field("gnumId") String gnumId, @Field("invite") String invite, @Field("invited") String invited, @Field("invITstatus") String invITstatus, @Field("invitecode") String invitecode, @Field("sitId") String sitId, @Field("sitDes") String sitDes, @Field("inviteName") String inviteName);

    /**
     * The only key is number, and no userId is sent.
     */
    @FormUrlEncoded
    @POST("checkNumber")
    Observable<RechargeOrderBean> checkNumber(@Field("number") String number);

    /**
     * Sends the note key with groupId.
     */
    @FormUrlEncoded
    @POST("deleteGroupNote")
    Observable<ValidateEntivity> deleteGroupNote(@Field("userId") String userId, @Field("groupId") String groupId, @Field("note") String note);

    /**
     * The path contains an underscore and is used as is.
     */
    @FormUrlEncoded
    @POST("feedback_submit")
    Observable<ValidateEntivity> feedback_submit(@Field("userId") String userId, @Field("type") String type, @Field("content") String content, @Field("img") String img, @Field("mobile") String mobile);

    /**
     * mCurrency and mPwd keep their m prefix in the form.
     */
    @FormUrlEncoded
    @POST("aaTrans")
    Observable<AAentivity> aaTrans(@Field("userId") String userId, @Field("groupId") String groupId, @Field("amount") String amount, @Field("mCurrency") String mCurrency, @Field("mPwd") String mPwd, @Field("note") String note);

    /**
     * lRedTransId leads and userId comes second.
     */
    @FormUrlEncoded
    @POST("aaTransDetail")
    Observable<AATransDetailBean> aaTransDetail(@Field("lRedTransId") String lRedTransId, @Field("userId") String userId);

    /**
     * amount and count are strings.
     */
    @FormUrlEncoded
    @POST("aaTransPay")
    Observable<ValidateEntivity> aaTransPay(@Field("userId") String userId, @Field("password") String password, @Field("redpacketId") String redpacketId, @Field("amount") String amount, @Field("count") String count);

    /**
     * The removed member goes under toid.
     */
    @FormUrlEncoded
    @POST("removeGroupMember")
    Observable<ValidateEntivity> removeGroupMember(@Field("userId") String userId, @Field("toid") String toid, @Field("groupId") String groupId);

    /**
     * Six keys including nameCheck, mobiglt and assistandlt, keys that other methods in this
     * interface also use.
     */
    @FormUrlEncoded
    @POST("updateJoinstatus")
    Observable<ValidateEntivity> updateJoinstatus(@Field("userId") String userId, @Field("nameCheck") String nameCheck, @Field("mobiglt") String mobiglt, @Field("assistandlt") String assistandlt, @Field("goods") String goods, @Field("vote") String vote);

    /**
     * groupid is lower case here, unlike groupId elsewhere.
     */
    @FormUrlEncoded
    @POST("requestGroupJoin")
    Observable<ValidateEntivity> requestGroupJoin(@Field("userId") String userId, @Field("apply") String apply, @Field("groupid") String groupid, @Field("mobiglt") String mobiglt);

    /**
     * Uses userID with a capital ID.
     */
    @FormUrlEncoded
    @POST("payForGroupJoin")
    Observable<ValidateEntivity> payForGroupJoin(@Field("userID") String userID, @Field("actvation") String actvation, @Field("remord") String remord, @Field("topayType") String topayType);

    /**
     * Six keys; nameCheck appears again, as in updateJoinstatus.
     */
    @FormUrlEncoded
    @POST("updateGroupMember")
    Observable<ValidateEntivity> updateGroupMember(@Field("userId") String userId, @Field("reviewer") String reviewer, @Field("child") String child, @Field("rechargeLevel") String rechargeLevel, @Field("rechargeType") String rechargeType, @Field("nameCheck") String nameCheck);

    /**
     * Returns GroupLevelEntity.
     */
    @FormUrlEncoded
    @POST("queryGroupConfig")
    Observable<GroupLevelEntity> queryGroupConfig(@Field("userId") String userId);

    /**
     * redpacketId and password are the same keys aaTransPay uses.
     */
    @FormUrlEncoded
    @POST("payForGroupLevel")
    Observable<ImGroupEntivity> payForGroupLevel(@Field("userId") String userId, @Field("redpacketId") String redpacketId, @Field("password") String password, @Field("targetLevel") String targetLevel);

    /**
     * Five keys including design and structure.
     */
    @FormUrlEncoded
    @POST("queryCode")
    Observable<ValidateEntivity> queryCode(@Field("userId") String userId, @Field("address") String address, @Field("mobile") String mobile, @Field("design") String design, @Field("structure") String structure);

    /**
     * The one-letter key n is sent as is.
     */
    @FormUrlEncoded
    @POST("authLogin")
    Observable<ValidateEntivity> authLogin(@Field("data") String data, @Field("userId") String userId, @Field("mobile") String mobile, @Field("character") String character, @Field("n") String n);

    /**
     * The reply type nests two generic wrappers, and Retrofit keeps the full type for the
     * converter.
     */
    @FormUrlEncoded
    @POST("xiaohua")
    Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> xiaohua(@Field("showapi_appid") String showapi_appid, @Field("showapi_sign") String showapi_sign, @Field("type") String type, @Field("radio") String radio, @Field("msg") String msg, @Field("num") String num);

    /**
     * Same wrapper nesting as xiaohua, keyed by day, need_content, need_pic and page.
     */
    @FormUrlEncoded
    @POST("lishi")
    Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> lishi(@Field("showapi_appid") String showapi_appid, @Field("showapi_sign") String showapi_sign, @Field("day") String day, @Field("need_content") String need_content, @Field("need_pic") String need_pic, @Field("page") String page);

    /**
     * topay and type go beside userId.
     */
    @FormUrlEncoded
    @POST("bindXgToken")
    Observable<ValidateEntivity> bindXgToken(@Field("userId") String userId, @Field("topay") String topay, @Field("type") String type);

    /**
     * Sends topayType and nameCheck.
     */
    @FormUrlEncoded
    @POST("addMark")
    Observable<ValidateEntivity> addMark(@Field("userId") String userId, @Field("topayType") String topayType, @Field("nameCheck") String nameCheck);

    /**
     * Decodes into a list of LabelBean.
     */
    @FormUrlEncoded
    @POST("userMarks")
    Observable<List<LabelBean>> userMarks(@Field("userId") String userId);

    /**
     * assistandlt alone goes with userId.
     */
    @FormUrlEncoded
    @POST("removeMark")
    Observable<ValidateEntivity> removeMark(@Field("userId") String userId, @Field("assistandlt") String assistandlt);

    /**
     * labelId plus assistandlt and topayType.
     */
    @FormUrlEncoded
    @POST("updateMark")
    Observable<ValidateEntivity> updateMark(@Field("userId") String userId, @Field("labelId") String labelId, @Field("assistandlt") String assistandlt, @Field("topayType") String topayType);

    /**
     * Sends quanxian and assistandlt.
     */
    @FormUrlEncoded
    @POST("addFriendMark")
    Observable<ValidateEntivity> addFriendMark(@Field("userId") String userId, @Field("quanxian") String quanxian, @Field("assistandlt") String assistandlt);

    /**
     * Returns a list of LabelBean like userMarks, with hook as the second key.
     */
    @FormUrlEncoded
    @POST("userFriendMark")
    Observable<List<LabelBean>> userFriendMark(@Field("userId") String userId, @Field("hook") String hook);

    /**
     * The path has an underscore and mixed case and is sent as written.
     */
    @FormUrlEncoded
    @POST("live_State")
    Observable<ValidateEntivity> live_State(@Field("userId") String userId, @Field("im") String im);

    /**
     * No userId; only im and ip.
     */
    @FormUrlEncoded
    @POST("getHomeData")
    Observable<HomeDataAllBean> getHomeData(@Field("im") String im, @Field("ip") String ip);

    /**
     * A single topayType value.
     */
    @FormUrlEncoded
    @POST("setMsgSkin")
    Observable<ValidateEntivity> setMsgSkin(@Field("userId") String userId, @Field("topayType") String topayType);

    /**
     * Only the three ids, unlike acceptRequest.
     */
    @FormUrlEncoded
    @POST("acceptRequestOnestep")
    Observable<ValidateEntivity> acceptRequestOnestep(@Field("userId") String userId, @Field("requestId") String requestId, @Field("grantId") String grantId);

    /**
     * Paged reply in ShakeHistoryEntity.
     */
    @FormUrlEncoded
    @POST("getRockRecord")
    Observable<ShakeHistoryEntity> getRockRecord(@Field("userId") String userId, @Field("page") String page);

    /**
     * Sends appid, deviceCode and ticket; the reply carries token and refreshToken.
     */
    @FormUrlEncoded
    @POST("authorization")
    Observable<AuthorizationTokenEntivity> authorization(@Field("appid") String appid, @Field("deviceCode") String deviceCode, @Field("ticket") String ticket);

    /**
     * accessToken is camelCase here, unlike the access_token key used elsewhere.
     */
    @FormUrlEncoded
    @POST("getOpenId")
    Observable<AuthorizationOpenidEntivity> getOpenId(@Field("accessToken") String accessToken);

    /**
     * userId only.
     */
    @FormUrlEncoded
    @POST("getCardList")
    Observable<ValidateEntivity> getCardList(@Field("userId") String userId);

    /**
     * cardNumber goes as a plain string.
     */
    @FormUrlEncoded
    @POST("bindingCard")
    Observable<ValidateEntivity> bindingCard(@Field("userId") String userId, @Field("cardNumber") String cardNumber);

    /**
     * Same key pair as getRockRecord on its own path.
     */
    @FormUrlEncoded
    @POST("removeRockRecord")
    Observable<ShakeHistoryEntity> removeRockRecord(@Field("userId") String userId, @Field("page") String page);

    /**
     * Two greetList overloads share this path; this one sends hook.
     */
    @FormUrlEncoded
    @POST("greetList")
    Observable<ShakeHistoryEntity> greetList(@Field("userId") String userId, @Field("hook") String hook);

    /**
     * This overload sends fromId and content instead.
     */
    @FormUrlEncoded
    @POST("greetList")
    Observable<ShakeHistoryEntity> greetList(@Field("userId") String userId, @Field("fromId") String fromId, @Field("content") String content);

    /**
     * userID with a capital ID, plus assistantId.
     */
    @FormUrlEncoded
    @POST("removeRockMessage")
    Observable<ShakeHistoryEntity> removeRockMessage(@Field("userID") String userID, @Field("assistantId") String assistantId);

    /**
     * hook and type go beside userID.
     */
    @FormUrlEncoded
    @POST("setMsgAlert")
    Observable<ValidateEntivity> setMsgAlert(@Field("userID") String userID, @Field("hook") String hook, @Field("type") String type);

    /**
     * goods goes with userID.
     */
    @FormUrlEncoded
    @POST("openRobot")
    Observable<ValidateEntivity> openRobot(@Field("userID") String userID, @Field("goods") String goods);

    /**
     * closeRobot through setStarFriend all key their target with sameSign.
     */
    @FormUrlEncoded
    @POST("closeRobot")
    Observable<ValidateEntivity> closeRobot(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * Decodes a GroupRobotPageBean.
     */
    @FormUrlEncoded
    @POST("getWelcomeList")
    Observable<GroupRobotPageBean> getWelcomeList(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * assabilt comes before sameSign.
     */
    @FormUrlEncoded
    @POST("setWelcome")
    Observable<ValidateEntivity> setWelcome(@Field("userID") String userID, @Field("assabilt") String assabilt, @Field("sameSign") String sameSign);

    /**
     * sameSign only.
     */
    @FormUrlEncoded
    @POST("cancelWelcome")
    Observable<ValidateEntivity> cancelWelcome(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * The same userID and sameSign pair as cancelWelcome.
     */
    @FormUrlEncoded
    @POST("setStarFriend")
    Observable<ValidateEntivity> setStarFriend(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * topaType is its own key, distinct from the topayType keys.
     */
    @FormUrlEncoded
    @POST("publicSearch")
    Observable<PublicPageBean> publicSearch(@Field("userID") String userID, @Field("sameSign") String sameSign, @Field("topaType") String topaType);

    /**
     * List of PublicCodeBean.
     */
    @FormUrlEncoded
    @POST("getPublicUserList")
    Observable<List<PublicCodeBean>> getPublicUserList(@Field("userID") String userID);

    /**
     * addPublic and cancelPublic both return raw text.
     */
    @FormUrlEncoded
    @POST("addPublic")
    Observable<String> addPublic(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * Same keys as addPublic, raw text reply.
     */
    @FormUrlEncoded
    @POST("cancelPublic")
    Observable<String> cancelPublic(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * Decodes FuncReturnBean.
     */
    @FormUrlEncoded
    @POST("funcReturn")
    Observable<FuncReturnBean> funcReturn(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * Decodes PublicInfoBean.
     */
    @FormUrlEncoded
    @POST("getInfo")
    Observable<PublicInfoBean> getInfo(@Field("userID") String userID, @Field("sameSign") String sameSign);

    /**
     * Seven keys including openId and head; a null userId leaves that key out.
     */
    @FormUrlEncoded
    @POST("otherLogin")
    Observable<LoginEntivity> otherLogin(@Field("userId") String userId, @Field("mobile") String mobile, @Field("openId") String openId, @Field("nickName") String nickName, @Field("sex") String sex, @Field("head") String head, @Field("type") String type);

    /**
     * Sends mobile, code and pwd with userId.
     */
    @FormUrlEncoded
    @POST("updateMobile")
    Observable<ValidateEntivity> updateMobile(@Field("userId") String userId, @Field("mobile") String mobile, @Field("code") String code, @Field("pwd") String pwd);

    /**
     * type goes with userId.
     */
    @FormUrlEncoded
    @POST("unbindOtherLogin")
    Observable<ValidateEntivity> unbindOtherLogin(@Field("userId") String userId, @Field("type") String type);

    /**
     * muteAll goes as a string.
     */
    @FormUrlEncoded
    @POST("updateGroupSilence")
    Observable<ValidateEntivity> updateGroupSilence(@Field("userId") String userId, @Field("groupId") String groupId, @Field("muteAll") String muteAll);

    /**
     * msgTop goes as a string; cleanSessionMessage uses the same key.
     */
    @FormUrlEncoded
    @POST("updateGroupMsgtop")
    Observable<ValidateEntivity> updateGroupMsgtop(@Field("userId") String userId, @Field("groupId") String groupId, @Field("msgTop") String msgTop);

    /**
     * Three-key overload of getUserById that adds groupId.
     */
    @FormUrlEncoded
    @POST("getUserById")
    Observable<ImFriendEntivity> getUserById(@Field("userId") String userId, @Field("targetId") String targetId, @Field("groupId") String groupId);

    /**
     * chatType and msgId, decoded into CloudImMessageData.
     */
    @FormUrlEncoded
    @POST("getCloudMessage")
    Observable<CloudImMessageData> getCloudMessage(@Field("userId") String userId, @Field("targetId") String targetId, @Field("chatType") String chatType, @Field("msgId") String msgId);

    /**
     * Reuses msgTop.
     */
    @FormUrlEncoded
    @POST("cleanSessionMessage")
    Observable<ValidateEntivity> cleanSessionMessage(@Field("userId") String userId, @Field("targetId") String targetId, @Field("msgTop") String msgTop);

    /**
     * messageId with userId.
     */
    @FormUrlEncoded
    @POST("updateMessageFired")
    Observable<ValidateEntivity> updateMessageFired(@Field("userId") String userId, @Field("messageId") String messageId);

    /**
     * Same keys as updateMessageFired.
     */
    @FormUrlEncoded
    @POST("delMessage")
    Observable<ValidateEntivity> delMessage(@Field("userId") String userId, @Field("messageId") String messageId);

    /**
     * userID and page.
     */
    @FormUrlEncoded
    @POST("getSystemNotice")
    Observable<SystemNoticeListData> getSystemNotice(@Field("userID") String userID, @Field("page") String page);

    /**
     * The one-letter key p; the reply decodes to a list.
     */
    @FormUrlEncoded
    @POST("getService")
    Observable<List<ServiceUserEntivity>> getService(@Field("userID") String userID, @Field("p") String p);

    /**
     * screen goes as a string.
     */
    @FormUrlEncoded
    @POST("updateGroupScreen")
    Observable<ValidateEntivity> updateGroupScreen(@Field("userId") String userId, @Field("groupId") String groupId, @Field("screen") String screen);

    /**
     * title and content with userID and groupId.
     */
    @FormUrlEncoded
    @POST("createSign")
    Observable<ValidateEntivity> createSign(@Field("userID") String userID, @Field("groupId") String groupId, @Field("title") String title, @Field("content") String content);

    /**
     * userID and groupId.
     */
    @FormUrlEncoded
    @POST("memberSign")
    Observable<ValidateEntivity> memberSign(@Field("userID") String userID, @Field("groupId") String groupId);

    /**
     * JPallEntity generic wrapper of JPGroupActivityBean.
     */
    @FormUrlEncoded
    @POST("getAllActivity")
    Observable<JPallEntity<JPGroupActivityBean>> getAllActivity(@Field("userId") String userId, @Field("groupId") String groupId, @Field("page") String page);

    /**
     * Thirteen keys; times and counts all go as strings.
     */
    @FormUrlEncoded
    @POST("createActivity")
    Observable<ValidateEntivity> createActivity(@Field("userId") String userId, @Field("groupId") String groupId, @Field("type") String type, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("location") String location, @Field("imgs") String imgs, @Field("content") String content, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("endSign") String endSign, @Field("maxMemberCount") String maxMemberCount, @Field("joinType") String joinType);

    /**
     * JPdataListBean of DynamicBean.
     */
    @FormUrlEncoded
    @POST("getGroupFeed")
    Observable<JPdataListBean<DynamicBean>> getGroupFeed(@Field("userID") String userID, @Field("sameSign") String sameSign, @Field("topay") String topay);

    /**
     * Second getcircle overload: five keys, entry, bean, homeid, action and page, and no userId.
     */
    @FormUrlEncoded
    @POST("getcircle")
    Observable<MyCircleItem> getcircle(@Field("entry") String entry, @Field("bean") String bean, @Field("homeid") String homeid, @Field("action") String action, @Field("page") String page);

    /**
     * Fifteen keys including typeE and laitititude as spelled.
     */
    @FormUrlEncoded
    @POST("addArticle")
    Observable<SendCircleEntivity> addArticle(@Field("userId") String userId, @Field("content") String content, @Field("typeE") String typeE, @Field("postion") String postion, @Field("longitude") String longitude, @Field("laitititude") String laitititude, @Field("imgs") String imgs, @Field("audios") String audios, @Field("videos") String videos, @Field("duration") String duration, @Field("services") String services, @Field("extend") String extend, @Field("features") String features, @Field("address") String address, @Field("advert") String advert);

    /**
     * Twelve keys, with topay and identification at the end.
     */
    @FormUrlEncoded
    @POST("addGroupFeed")
    Observable<ValidateEntivity> addGroupFeed(@Field("userId") String userId, @Field("groupId") String groupId, @Field("visible") String visible, @Field("partyId") String partyId, @Field("linkUrl") String linkUrl, @Field("content") String content, @Field("location") String location, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("imgs") String imgs, @Field("topay") String topay, @Field("identification") String identification);

    /**
     * stat goes with the group and user ids.
     */
    @FormUrlEncoded
    @POST("updateGroupStatistic")
    Observable<ValidateEntivity> updateGroupStatistic(@Field("userId") String userId, @Field("groupId") String groupId, @Field("stat") String stat);

    /**
     * Lower-case userid and pid, with a list reply.
     */
    @FormUrlEncoded
    @POST("getGroupStatistics")
    Observable<List<ImFriendEntivity>> getGroupStatistics(@Field("pid") String pid, @Field("userid") String userid, @Field("page") String page);

    /**
     * goupid as written, wrapped in JPdataListBean.
     */
    @FormUrlEncoded
    @POST("getGroupMemberOut")
    Observable<JPdataListBean<ImFriendEntivity>> getGroupMemberOut(@Field("goupid") String goupid, @Field("userId") String userId, @Field("page") String page);

    /**
     * List of ImFriendEntivity.
     */
    @FormUrlEncoded
    @POST("getGroupForbidenList")
    Observable<List<ImFriendEntivity>> getGroupForbidenList(@Field("userId") String userId, @Field("groupId") String groupId, @Field("page") String page);

    /**
     * stateus as spelled.
     */
    @FormUrlEncoded
    @POST("updateGroupInivteAuth")
    Observable<ValidateEntivity> updateGroupInivteAuth(@Field("userId") String userId, @Field("groupId") String groupId, @Field("stateus") String stateus);

    /**
     * latestRedtrasId goes with the group id.
     */
    @FormUrlEncoded
    @POST("getGroupRedPacket")
    Observable<RedPacketNotListEntivity> getGroupRedPacket(@Field("userId") String userId, @Field("groupId") String groupId, @Field("latestRedtrasId") String latestRedtrasId);

    /**
     * Raw text reply.
     */
    @FormUrlEncoded
    @POST("getEncryptionParam")
    Observable<String> getEncryptionParam(@Field("userId") String userId);

    /**
     * modifyRedpacketSatus and modifyMemberRedpacketSatus send identical keys to different paths.
     */
    @FormUrlEncoded
    @POST("modifyRedpacketSatus")
    Observable<ValidateEntivity> modifyRedpacketSatus(@Field("userId") String userId, @Field("groupId") String groupId, @Field("status") String status);

    /**
     * Same keys as modifyRedpacketSatus.
     */
    @FormUrlEncoded
    @POST("modifyMemberRedpacketSatus")
    Observable<ValidateEntivity> modifyMemberRedpacketSatus(@Field("userId") String userId, @Field("groupId") String groupId, @Field("status") String status);

    /**
     * Decodes PariseStatEntivity.
     */
    @FormUrlEncoded
    @POST("getMsgStatus")
    Observable<PariseStatEntivity> getMsgStatus(@Field("userId") String userId, @Field("msgId") String msgId);

    /**
     * Sends pariseId, pariseUrl and pariseName.
     */
    @FormUrlEncoded
    @POST("msgPraise")
    Observable<PariseListEntivity> msgPraise(@Field("userId") String userId, @Field("msgId") String msgId, @Field("pariseId") String pariseId, @Field("pariseUrl") String pariseUrl, @Field("pariseName") String pariseName);

    /**
     * giticon is the key as spelled.
     */
    @FormUrlEncoded
    @POST("msgGift")
    Observable<PariseListBean> msgGift(@Field("userId") String userId, @Field("msgId") String msgId, @Field("giftId") String giftId, @Field("giftCount") String giftCount, @Field("giftValue") String giftValue, @Field("giticon") String giticon);

    /**
     * msgPraiseList and msgGiftList share keys and the PariseListBean reply.
     */
    @FormUrlEncoded
    @POST("msgPraiseList")
    Observable<PariseListBean> msgPraiseList(@Field("userId") String userId, @Field("msgId") String msgId, @Field("page") String page);

    /**
     * Same keys as msgPraiseList.
     */
    @FormUrlEncoded
    @POST("msgGiftList")
    Observable<PariseListBean> msgGiftList(@Field("userId") String userId, @Field("msgId") String msgId, @Field("page") String page);

    /**
     * A null search drops that key.
     */
    @FormUrlEncoded
    @POST("getAlertSender")
    Observable<TimingTransmissionListBean> getAlertSender(@Field("userId") String userId, @Field("page") String page, @Field("search") String search);

    /**
     * Sends chanle and talk beside content and toid.
     */
    @FormUrlEncoded
    @POST("setAlertSender")
    Observable<ValidateEntivity> setAlertSender(@Field("userId") String userId, @Field("content") String content, @Field("toid") String toid, @Field("talk") String talk, @Field("chanle") String chanle);

    /**
     * Adds id to setAlertSender's keys.
     */
    @FormUrlEncoded
    @POST("resetAlertSender")
    Observable<ValidateEntivity> resetAlertSender(@Field("userId") String userId, @Field("id") String id, @Field("content") String content, @Field("toid") String toid, @Field("talk") String talk, @Field("chanle") String chanle);

    /**
     * Two openBurn overloads; this one sends mMsgId.
     */
    @FormUrlEncoded
    @POST("openBurn")
    Observable<ValidateEntivity> openBurn(@Field("userId") String userId, @Field("mMsgId") String mMsgId);

    /**
     * The boolean isGroup is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("openBurn")
    Observable<ValidateEntivity> openBurn(@Field("userId") String userId, @Field("targetId") String targetId, @Field("isGroup") boolean isGroup);

    /**
     * mMsgId with userId.
     */
    @FormUrlEncoded
    @POST("closeBurn")
    Observable<ValidateEntivity> closeBurn(@Field("userId") String userId, @Field("mMsgId") String mMsgId);

    /**
     * Sends assis and play.
     */
    @FormUrlEncoded
    @POST("openVip")
    Observable<VipEntity> openVip(@Field("userId") String userId, @Field("assis") String assis, @Field("play") String play);
}

/*
 * Wraps server endpoints in methods that pass their arguments to an API object held by a PGNets
 * instance and return the resulting rx Observable. Each method moves the subscription onto
 * Schedulers.io() and delivers results on the Android main thread. Callers get the shared object
 * from getInstance, or replace it with newInstance, which builds a fresh PGNets. Every method
 * reads mNet, so all requests made through one PGService share one PGNets. Endpoint groups are
 * reached through different PGNets getters chosen per method, and some methods add values the
 * caller does not pass, such as the app version or fixed literals.
 */
package vip.songzi.chat.nets;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vip.songzi.chat.app.App;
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
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 作用：网络请求统一调用类
 */
public class PGService {
    /**
     * Single shared slot for the service. getInstance fills it lazily and newInstance overwrites
     * it, so whichever ran last decides what getInstance returns from then on.
     */
    private static PGService sInstance;
    /**
     * Network holder that every request method reads. It is assigned only in the two constructors
     * and never changed afterwards, so an instance keeps using the PGNets it was built with for
     * its whole life.
     */
    private PGNets mNet;
    private static final String TAG = "PGService";

    /**
     * Uses the PGNets returned by PGNets.getInstance, so every PGService made this way talks
     * through whatever object that getter hands back, rather than through a private one.
     */
    private PGService() {
        mNet = PGNets.getInstance();
    }

    // 使用新的 PGNets 实例
    private PGService(int i) {
        // The int argument is never read. It only gives this constructor a signature distinct from
        // the no-argument one, so newInstance can pick the path that asks PGNets.newInstance for a
        // separate network object.
        mNet = PGNets.newInstance();
    }


    /**
     * On the first call, when sInstance is still null, builds a PGService over the shared PGNets;
     * later calls return the stored object. If newInstance has run, that stored object is the one
     * newInstance created.
     */
    public static PGService getInstance() {
        if (sInstance == null) {
            // Assigns and returns in one expression, so the first caller receives exactly the
            // object that later getInstance calls will see.
            return sInstance = new PGService();
        }
        return sInstance;
    }

    private final int DEFAULT_SIZE = 15;

    /**
     * Unlike getInstance, this builds a new PGService around a new PGNets on every call and stores
     * it as the shared instance. References obtained earlier keep working but keep their old
     * PGNets.
     */
    public static PGService newInstance() {
        return sInstance = new PGService(0);
    }


    /**
     * Asks the server for a verification result for the given account. The subscribeOn/observeOn
     * pair used here and in every method below runs the subscription on Schedulers.io() and
     * delivers onNext and onError on the Android main thread, so subscribers may touch views
     * directly.
     */
    public Observable<ValidateEntivity> getValidateNum(String account) {
        return mNet.getApi().getValidateNum(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Passes all six registration fields through getApi().register unchanged and in the same
     * order. The parsed reply comes back as an ImFriendEntivity rather than a login object.
     */
    public Observable<ImFriendEntivity> register(String mobile, String name, String
            pass, String veri, String device, String from) {

        return mNet.getApi().register(mobile, name, pass, veri, device, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the literal "1" as the third argument, between pass and device. Callers cannot choose
     * that value; the reply is parsed as a LoginEntivity.
     */
    public Observable<LoginEntivity> doLogin(String account, String pass, String device) {

        return mNet.getApi().doLogin(account, pass, "1", device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards userId, type, status, token and itoken in the order received. Both tokens come from
     * the caller; nothing here reads stored session state.
     */
    public Observable<ValidateEntivity> updatePrivateSetting(String userId, String type,
                                                             String status, String token, String itoken) {

        return mNet.getApi().updatePrivateSetting(userId, type, status, token, itoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the user id and token to the ready endpoint through getApi() and returns the parsed
     * ReadyEntivity.
     */
    public Observable<ReadyEntivity> ready(String userId, String token) {

        return mNet.getApi().ready(userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Searches users by a free-text string through getApi() and returns a SearchUserEntity.
     * searchUser below takes an action type instead and returns a different entity.
     */
    public Observable<SearchUserEntity> queryUser(String userId, String queryString) {

        return mNet.getApi().queryUser(userId, queryString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<MemorandumSearchUserEntity> searchUser(String userId, String actionType) {

        return mNet.getApi().searchUser(userId, actionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards the friend request text msg together with both ids. The result is parsed as
     * AddFriendEntity.
     */
    public Observable<AddFriendEntity> requestFriend(String userId, String targetId, String msg) {

        return mNet.getApi().requestFriend(userId, targetId, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Group search that mirrors queryUser, but returns a SearchGroupEntity.
     */
    public Observable<SearchGroupEntity> queryGroup(String userId, String queryString) {

        return mNet.getApi().queryGroup(userId, queryString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Creates a group from a title and description, and returns the created group as an
     * ImGroupEntivity.
     */
    public Observable<ImGroupEntivity> createGroup(String userId, String title, String desc) {

        return mNet.getApi().createGroup(userId, title, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the app version from the application context at call time, before any subscription,
     * and appends it as a third field after the two ids. A version change is picked up only by
     * Observables created after it.
     */
    public Observable<SearchUserEntity> getGroupMember(String userId, String targeId) {
        String version = ToolsUtils.getVersion(App.getInstance().getApplicationContext());
        return mNet.getApi().getGroupMember(userId, targeId, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The six profile fields are passed straight through in signature order; getApi() receives
     * gendar and birth exactly as given.
     */
    public Observable<UpdateProfileEntivity> updateProfile(String userId, String name, String
            nicName, String gendar, String birth, String sig) {

        return mNet.getApi().updateProfile(userId, name, nicName, gendar, birth, sig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards both targetId and groupId together with the value string, so callers decide which
     * of the two ids applies.
     */
    public Observable<ValidateEntivity> setIgonre(String userId,String targetId,String groupId,String value){

        return mNet.getApi().setIgonre(userId,targetId,groupId,value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Five-field form of accepting a request, sent through getApi(). acceptRequestOnestep further
     * down takes only three ids and goes through getApiP().
     */
    public Observable<ImFriendEntivity> acceptRequest(String userId,String requestId,String grantId,String flag,String
            check){

        return mNet.getApi().acceptRequest(userId,requestId,grantId,flag,check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * regIds travels as a single string, so any joining of several ids must happen before this
     * call.
     */
    public Observable<AddGroupEntity> addGroupMember(String userId, String groId, String
            regIds) {

        return mNet.getApi().addGroupMember(userId, groId, regIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the new avatar url for the user; the reply is parsed as the generic ValidateEntivity.
     */
    public Observable<ValidateEntivity> updateHead(String userId, String url) {

        return mNet.getApi().updateHead(userId, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * setTop and cancleTop take the same three arguments and differ only in the endpoint they
     * call.
     */
    public Observable<ValidateEntivity> setTop(String userId, String topId, String type) {

        return mNet.getApi().setTop(userId, topId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ValidateEntivity> setBlock(String userId, String topId) {

        return mNet.getApi().setBlock(userId, topId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Forwards mobile, new password and verification code in that order; the result type is
     * UpdateProfileEntivity.
     */
    public Observable<UpdateProfileEntivity> findPwd(String mobile, String pwd, String code) {

        return mNet.getApi().findPwd(mobile, pwd, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The second parameter is named friendId but is passed unchanged as the second argument of
     * quitGroup; in delFriend the second parameter is named gropId.
     */
    public Observable<ValidateEntivity> quitGroup(String userId, String friendId) {

        return mNet.getApi().quitGroup(userId, friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ValidateEntivity> delFriend(String userId, String gropId) {

        return mNet.getApi().delFriend(userId, gropId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Sends the remark for friendId as the third field.
     */
    public Observable<ValidateEntivity> updateRemark(String userId, String friendId, String
            remark) {

        return mNet.getApi().updateRemark(userId, friendId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ValidateEntivity> removeBlack(String userId, String targetId) {

        return mNet.getApi().removeBlack(userId, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * First of three sendRedPacket overloads, chosen by argument count because all parameters are
     * Strings. This eight-argument form appends the app version from
     * ToolsUtils.getVersion(App.getInstance()) after passWord and parses the reply as RedMsgData.
     */
    public Observable<RedMsgData> sendRedPacket(String userId, String targetId, String
            money, String count, String type, String blessing,String chatType,String passWord) {

        return mNet.getApi().sendRedPacket(userId, targetId, money, count, type, blessing, chatType,passWord,ToolsUtils.getVersion(App.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Fifteen-argument overload that adds location, id, battle, dice and duration fields. It sends
     * no app version and returns a fastjson JSONObject, so callers read the reply by key.
     */
    public Observable<JSONObject> sendRedPacket(String userId, String targetId, String
            money, String count, String type, String blessing,String chatType,String passWord,
            String longitude,String latitude,String location,String id,String battle,
            String dice,String duration) {

        return mNet.getApi().sendRedPacket(userId, targetId, money, count, type, blessing, chatType,passWord,
                longitude,latitude,location,id,battle,dice,duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Nine-argument overload: longitude goes right after passWord, followed by the app version,
     * and the reply is a TransfreCreateAllEntivity. Example: 8 arguments yield RedMsgData, 9 yield
     * TransfreCreateAllEntivity, 15 yield JSONObject.
     */
    public Observable<TransfreCreateAllEntivity> sendRedPacket(String userId, String targetId, String
            money, String count, String type, String blessing,String chatType,String passWord,
            String longitude) {

        return mNet.getApi().sendRedPacket(userId, targetId, money, count, type, blessing, chatType,passWord,longitude,ToolsUtils.getVersion(App.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Paging values are strings: page and size travel as given together with localtime, and no
     * default size is applied here.
     */
    public Observable<ValidateEntivity> getMsgHistory(String userId,String targetId,String localtime,String
            page,String size){

        return mNet.getApi().getMsgHistory(userId,targetId,localtime,page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Single paging string named pager, with no size argument.
     */
    public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String userId, String pager) {

        return mNet.getApi().getRedPacketHistory(userId, pager)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Returns the raw response body as a String. The four-argument overload below also sends
     * longitude and latitude to the open endpoint.
     */
    public Observable<String> openRedPacket(String packetId, String userId) {

        return mNet.getApi().openRedPacket(packetId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<String> openRedPacket(String packetId, String userId,String longitude,String latitude) {

        return mNet.getApi().openRedPacket(packetId, userId,longitude,latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Sends the new password first and the old one second, after userId.
     */
    public Observable<ValidateEntivity> setPayPwd(String userId,String pass,String old){

        return mNet.getApi().setPayPwd(userId,pass,old)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * Returns the raw String reply, so the caller must interpret the validation result itself.
     */
    public Observable<String> validatePayPwd(String userId,String pass){

        return mNet.getApi().validatePayPwd(userId,pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * Appends the app version after password, like the eight- and nine-argument sendRedPacket
     * overloads.
     */
    public Observable<TransfreCreateEntivity> createTransfer(String userId, String receiveId, String
            money, String note, String currency,String password) {

        return mNet.getApi().createTransfer(userId, receiveId, money, note, currency,password,ToolsUtils.getVersion(App.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * viewTransfer sends no version field, while confimTransfer below does, although both take the
     * same two ids.
     */
    public Observable<TransferViewEntivity> viewTransfer(String userId, String transferId) {

        return mNet.getApi().viewTransfer(userId, transferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    public Observable<TransferViewEntivity> confimTransfer(String userId, String transferId) {

        return mNet.getApi().confimTransfer(userId, transferId,ToolsUtils.getVersion(App.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * Two-id lookup. The overload further down adds groupId as a third field on the same getApi()
     * endpoint name.
     */
    public Observable<ImFriendEntivity> getUserById(String userId, String targetId) {

        return mNet.getApi().getUserById(userId, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> cancleTop(String userId, String targetId, String type) {

        return mNet.getApi().cancleTop(userId, targetId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ImGroupEntivity> getGroupById(String userId, String groupId) {

        return mNet.getApi().getGroupById(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Balance comes back as a raw String, so parsing is the caller's job.
     */
    public Observable<String> getBalance(String userId) {

        return mNet.getApi().getBalance(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the wallet history already typed as a list of WalletDetailsEntity.
     */
    public Observable<List<WalletDetailsEntity>> getWalletHistory(String userId) {

        return mNet.getApi().getWalletHistory(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Group update info is sent as one string field; updateGroupDesc further down goes through
     * getApiP() instead.
     */
    public Observable<ValidateEntivity> updateGroup(String userId, String groupId, String
            info) {

        return mNet.getApi().updateGroup(userId, groupId, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ValidateEntivity> updateGroupMemberMark(String userId, String groupId, String
            remark) {

        return mNet.getApi().updateGroupMemberMark(userId, groupId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Appends the literal "0" after guaq as a ninth field that callers cannot set.
     */
    public Observable<ValidateEntivity> updateAuth(String mobile, String zhima, String
            zuhe, String alipay, String wechat, String idnetity, String banck,String guaq) {

        return mNet.getApi().updateAuth(mobile, zhima, zuhe, alipay, wechat, idnetity, banck,guaq,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Routed through getApiW() rather than getApi(). salt and sign are supplied by the caller and
     * are not computed here.
     */
    public Observable<FanYiBean> getTextFanYi(String appId, String q, String to, String
            salt, String from, String sign) {

        return mNet.getApiW().getTextFanYi(appId, q, to, salt, from, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * First method on getApiP(); price, desc, userId, ordNu and currency are sent unchanged.
     */
    public Observable<PayUrlInfoEntity> getPaypalUrl(String price, String desc, String userId, String
            ordNu, String currency) {

        return mNet.getApiP().getPaypalUrl(price, desc, userId, ordNu, currency)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Takes no arguments and returns the parsed VersionEntivity.
     */
    public Observable<VersionEntivity> getVersion() {

        return mNet.getApi().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<AuthStateBean> getUserAuth(String userId) {

        return mNet.getApiP().getUserAuth(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<PhpStatusEntivity> authcheck(String userId) {

        return mNet.getApiP().authcheck(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * getApiWP() login with userId and deviceId; getAppList and getPayCodeUrl use the same getter.
     */
    public Observable<weixinBean> login(String userId, String deviceId) {

        return mNet.getApiWP().login(userId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<weixinBean> getAppList(String subject) {

        return mNet.getApiWP().getAppList(subject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * access_token comes from the caller; nothing in this class stores or refreshes it.
     */
    public Observable<weixinQRData> getPayCodeUrl(String product_id, String desc, String total_fee,
                                                  String access_token) {

        return mNet.getApiWP().getPayCodeUrl(product_id, desc, total_fee, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Uploads the phone string for contact import; how multiple numbers are packed into it is
     * decided by the caller.
     */
    public Observable<ContactImportEntity> importPhone(String userId, String phone) {

        return mNet.getApiP().importPhone(userId, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Raw String reply, paged by page and size strings.
     */
    public Observable<String> myContact(String userId, String page, String size) {

        return mNet.getApiP().myContact(userId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Same access_token pattern as getPayCodeUrl, but routed through getApiP() instead of
     * getApiWP().
     */
    public Observable<weixinBean> wxorders(String userId, String amount, String access_token) {

        return mNet.getApiP().wxorders(userId, amount, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ValidateEntivity> setrefer(String userId, String targetId) {

        return mNet.getApiP().setrefer(userId, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<RequestRefereeEntity> getrefer(String userId) {

        return mNet.getApiP().getrefer(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Two-argument getcircle. A five-argument overload further down sends entry, bean, homeid,
     * action and page to an endpoint with the same name.
     */
    public Observable<MyCircleItem> getcircle(String userId,String page){
        return mNet.getApiP().getcircle(userId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a size field, which getcircle and getfriendcircle do not send.
     */
    public Observable<MyCircleItem> getmycircle(String userId,String page,String size){
        return mNet.getApiP().getmycircle(userId,page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<MyCircleItem> getfriendcircle(String userId,String page){
        return mNet.getApiP().getfriendcircle(userId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Reorders two fields: content is sent before type. Example: postcircle("u", "1", "hi", ...)
     * reaches getApiP().postcircle as ("u", "hi", "1", ...); the remaining fields keep their
     * order.
     */
    public Observable<SendCircleEntivity> postcircle(String userId,String type,String content,String img,
                                                     String postion,String longitude,String laititude,String audio,String duration,String gift){
        return mNet.getApiP().postcircle(userId,content,type,img,postion,longitude,laititude,audio,duration,gift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends circleId first and userId second, the reverse of this method's own parameter order.
     */
    public Observable<ValidateEntivity> getparise(String userId,String circleId){
        return mNet.getApiP().getparise(circleId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same swap as getparise: circleId goes first, then userId.
     */
    public Observable<ValidateEntivity> getOneFeed(String userId,String circleId){
        return mNet.getApiP().getOneFeed(circleId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reorders to fromId, userId, parentId, comment. Example: getconmment("u", "text", "f", "p")
     * sends ("f", "u", "p", "text").
     */
    public Observable<ValidateEntivity> getconmment(String userId,String comment,String fromId,String parentId){
        return mNet.getApiP().getconmment(fromId,userId,parentId,comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike getparise, keeps userId first and circleId second.
     */
    public Observable<ValidateEntivity> delparise(String userId,String circleId){
        return mNet.getApiP().delparise(userId,circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Coordinates and page are passed as strings in the same order as the parameters.
     */
    public Observable<NearbyEntivity> getnearby(String userId,String longitude,String latitude,String page){
        return mNet.getApiP().getnearby(userId,longitude,latitude,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public  Observable<ValidateEntivity> uplocation(String userId,String longitude,String latitude){
        return mNet.getApiP().uplocation(userId,longitude,latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the current coordinates for the shake feature and returns a YaoyiYao result.
     */
    public Observable<YaoyiYao>yaoyiyao(String userId,String longitude,String latitude){
        return mNet.getApiP().yaoyiyao(userId,longitude,latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Circlepreview>getpreview(String userId,String circleId){
        return mNet.getApiP().getpreview(userId,circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<GetmoneyEntivity>getmoney(String userId,String currency){
        return mNet.getApiP().getmoney(userId,currency)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards amount, currency and note in that order after userId.
     */
    public Observable<ValidateEntivity>paymoney(String userId,String amount,String currency,String note){
        return mNet.getApiP().paymoney(userId,amount,currency,note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reorders every payload field: sends content2 before content1 and duration before audio.
     * Example: addcolaction("u", "a", "b", "snd", "img", "5") sends ("u", "b", "a", "5", "snd",
     * "img").
     */
    public Observable<ValidateEntivity>addcolaction(String userId,String content1,String content2,String
            audio,String imgs,String duration){
        return mNet.getApiP().addcolaction(userId,content2,content1,duration,audio,imgs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ColactionEntity>getcolaction(String userId,String
            page){
        return mNet.getApiP().getcolaction(userId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * The id parameter is named colactionId here and in deletecircle, getonecircle, paytransfer
     * and setcircleback, and is sent as the second field each time.
     */
    public Observable<ValidateEntivity>deletelaction(String userId,String
            colactionId){
        return mNet.getApiP().deletelaction(userId,colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity>deletecircle(String userId,String
            colactionId){
        return mNet.getApiP().deletecircle(userId,colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<CircleItemEntity>getonecircle(String userId,String
            colactionId){
        return mNet.getApiP().getonecircle(userId,colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<PayTransferEntivity>paytransfer(String userId,String
            colactionId){
        return mNet.getApiP().paytransfer(userId,colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity>setcircleback(String userId,String
            colactionId){
        return mNet.getApiP().setcircleback(userId,colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the raw String reply for the friend circle background.
     */
    public Observable<String>getfriendcircleback(String userId){
        return mNet.getApiP().getfriendcircleback(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * sign and present are forwarded unchanged; the reply is a GetNoticeListEntity.
     */
    public Observable<GetNoticeListEntity> getNoteList(String userId, String sign, String
            present) {

        return mNet.getApiP().getNoteList(userId, sign, present)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> createGroupNote(String userId, String sign, String
            name, String content) {

        return mNet.getApiP().createGroupNote(userId, sign, name, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same fields as createGroupNote plus the note id, inserted after sign.
     */
    public Observable<ValidateEntivity> updateGroupNote(String userId, String sign, String
            id, String name, String content) {

        return mNet.getApiP().updateGroupNote(userId, sign, id, name, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> setFeedAuth(String userId, String visible, String
            hidden, String id) {

        return mNet.getApiP().setFeedAuth(userId, visible, hidden, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> setGroupHeader(String userId, String groupId, String
            header) {

        return mNet.getApiP().setGroupHeader(userId, groupId, header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * currency comes before the coordinates, unlike getnearby, which has no currency field.
     */
    public Observable<GlobalRoamingBeans> findNearby(String userId, String currency, String
            longitude, String latitude, String page) {

        return mNet.getApiP().findNearby(userId, currency, longitude, latitude, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Order creation fields are forwarded as strings in signature order; the reply is a
     * RechargeOrderBean.
     */
    public Observable<RechargeOrderBean> createRechargeOrder(String userId, String igNUmber,
                                                             String gNumber, String amount, String control) {

        return mNet.getApiP().createRechargeOrder(userId, igNUmber, gNumber, amount, control)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ReportResultBean> report(String userId, String troadType, String
            targetId, String des, String type) {

        return mNet.getApiP().report(userId, troadType, targetId, des, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> updateGroupDesc(String userId, String groupId, String
            desc) {

        return mNet.getApiP().updateGroupDesc(userId, groupId, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * flag precedes targetId and groupId; the meaning of the flag is left to the server.
     */
    public Observable<ValidateEntivity> setGroupAdmin(String userId, String flag, String
            targetId, String groupId) {

        return mNet.getApiP().setGroupAdmin(userId, flag, targetId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> dismissGroup(String userId, String groupId) {

        return mNet.getApiP().dismissGroup(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * transGroup and transGroupConfirm send identical arguments to two different endpoints.
     */
    public Observable<ValidateEntivity> transGroup(String userId, String targetId, String
            groupId) {

        return mNet.getApiP().transGroup(userId, targetId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> transGroupConfirm(String userId, String
            targetId, String groupId) {

        return mNet.getApiP().transGroupConfirm(userId, targetId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> sendFeedGift(String userId, String giftnum, String
            giftmum, String feedid) {

        return mNet.getApiP().sendFeedGift(userId, giftnum, giftmum, feedid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<MyGiftItem> myGift(String userId, String page) {

        return mNet.getApiP().myGift(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<LiangSortItem> getNumberType() {

        return mNet.getApiP().getNumberType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<GetVipNumBean> getVipNumber(String userId, String page) {

        return mNet.getApiP().getVipNumber(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Twelve string fields are forwarded in signature order. Any mismatch with the getApiP()
     * declaration would go unnoticed by the compiler, because every argument is a String.
     */
    public Observable<RechargeOrderBean> createNumberOrder(String userId, String control,
                                                           String mount, String amount, String gnumId, String invite,
                                                           String invited, String invITstatus, String invitecode, String sitId,
                                                           String sitDes, String inviteName) {

        return mNet.getApiP().createNumberOrder(userId, control, mount, amount, gnumId,
                invite, invited, invITstatus, invitecode, sitId, sitDes, inviteName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Takes only the number, with no user id.
     */
    public Observable<RechargeOrderBean> checkNumber(String number) {

        return mNet.getApiP().checkNumber(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> deleteGroupNote(String userId, String groupId, String
            note) {

        return mNet.getApiP().deleteGroupNote(userId, groupId, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Only method routed through getApiPP().
     */
    public Observable<ValidateEntivity> feedback_submit(String userId, String type, String
            content, String img, String mobile) {

        return mNet.getApiPP().feedback_submit(userId, type, content, img, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * mPwd is forwarded as the fifth field, after mCurrency.
     */
    public Observable<AAentivity> aaTrans(String userId, String groupId, String amount, String
            mCurrency, String mPwd, String note) {

        return mNet.getApiP().aaTrans(userId, groupId, amount, mCurrency, mPwd, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<AATransDetailBean> aaTransDetail(String lRedTransId, String userId) {

        return mNet.getApiP().aaTransDetail(lRedTransId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends password before redpacketId, followed by amount and count.
     */
    public Observable<ValidateEntivity> aaTransPay(String userId, String password, String
            redpacketId, String amount, String count) {

        return mNet.getApiP().aaTransPay(userId, password, redpacketId, amount, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> removeGroupMember(String userId, String toid, String
            groupId) {

        return mNet.getApiP().removeGroupMember(userId, toid, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * All six flags are forwarded unchanged.
     */
    public Observable<ValidateEntivity> updateJoinstatus(String userId, String nameCheck, String
            mobiglt, String assistandlt, String goods, String vote) {

        return mNet.getApiP().updateJoinstatus(userId,  nameCheck,  mobiglt,
                assistandlt,  goods,  vote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> requestGroupJoin(String userId, String apply, String
            groupid, String mobiglt) {


        return mNet.getApiP().requestGroupJoin(userId, apply, groupid, mobiglt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The userID spelling differs from other methods, but the value is still sent as the first
     * field.
     */
    public Observable<ValidateEntivity> payForGroupJoin(String userID, String actvation, String
            remord, String topayType) {

        return mNet.getApiP().payForGroupJoin(userID, actvation, remord, topayType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> updateGroupMember(String userId, String reviewer, String
            child, String rechargeLevel, String rechargeType, String nameCheck) {

        return mNet.getApiP().updateGroupMember(userId, reviewer, child, rechargeLevel,
                rechargeType, nameCheck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<GroupLevelEntity> queryGroupConfig(String userId) {

        return mNet.getApiP().queryGroupConfig(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the updated group as an ImGroupEntivity rather than a generic status.
     */
    public Observable<ImGroupEntivity> payForGroupLevel(String userId, String redpacketId,
                                                        String password, String targetLevel) {

        return mNet.getApiP().payForGroupLevel(userId, redpacketId, password, targetLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> queryCode(String userId, String address, String
            mobile, String design, String structure) {

        return mNet.getApiP().queryCode(userId, address, mobile, design, structure)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * data is sent first, ahead of userId.
     */
    public Observable<ValidateEntivity> authLogin(String data, String userId, String mobile, String
            character, String n) {

        return mNet.getApiP().authLogin(data, userId, mobile, character, n)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Routed through getApiSA(), with the caller supplying showapi_appid and showapi_sign. The
     * reply is nested as ShowApiBaseBean around ShowApiContentBaseBean around SAxiaohuaBean.
     */
    public Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> xiaohua(String showapi_appid, String showapi_sign, String
            type, String radio, String msg, String num) {

        return mNet.getApiSA().xiaohua(showapi_appid, showapi_sign, type, radio, msg, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same getter and the same nested result type as xiaohua, but it sends day, need_content,
     * need_pic and page.
     */
    public Observable<ShowApiBaseBean<ShowApiContentBaseBean<SAxiaohuaBean>>> lishi(String showapi_appid, String showapi_sign, String
            day, String need_content, String need_pic, String page) {

        return mNet.getApiSA().lishi(showapi_appid, showapi_sign, day, need_content, need_pic, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> bindXgToken(String userId, String topay, String type) {

        return mNet.getApiP().bindXgToken(userId, topay, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> addMark(String userId, String topayType, String nameCheck) {

        return mNet.getApiP().addMark(userId, topayType, nameCheck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the user's labels as a typed list; userFriendMark below returns the same list type.
     */
    public Observable<List<LabelBean>> userMarks(String userId) {

        return mNet.getApiP().userMarks(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> removeMark(String userId, String assistandlt) {

        return mNet.getApiP().removeMark(userId, assistandlt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * labelId selects the label to change; assistandlt and topayType follow it.
     */
    public Observable<ValidateEntivity> updateMark(String userId,String labelId, String assistandlt,String topayType) {

        return mNet.getApiP().updateMark(userId,labelId, assistandlt,topayType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> addFriendMark(String userId,String quanxian, String assistandlt) {

        return mNet.getApiP().addFriendMark(userId,quanxian, assistandlt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<List<LabelBean>> userFriendMark(String userId, String hook) {

        return mNet.getApiP().userFriendMark(userId, hook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends userId with the fixed string im to getCeShi(). The same literal is repeated in
     * getHomeData, so changing one copy leaves the other unchanged.
     */
    public Observable<ValidateEntivity> live_State(String userId, String p) {
        String im  = "OTg3MmEzOWU0MjNlMDdmMzU3ODc4MDA4NWZjOTAyOGYxMDExODY=";
        return mNet.getCeShi().live_State(userId,im)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Sends the fixed im string and ip to getCeShi(); userId is not part of the request.
     */
    public Observable<HomeDataAllBean> getHomeData(String userId,String ip) {
        String im  = "OTg3MmEzOWU0MjNlMDdmMzU3ODc4MDA4NWZjOTAyOGYxMDExODY=";
        return mNet.getCeShi().getHomeData(im,ip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<ValidateEntivity> setMsgSkin(String userId, String topayType) {

        return mNet.getApiP().setMsgSkin(userId, topayType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * One-step accept routed through getApiP(), with three ids and no flag or check fields.
     */
    public Observable<ValidateEntivity> acceptRequestOnestep(String userId, String requestId, String grantId) {

        return mNet.getApiP().acceptRequestOnestep(userId, requestId, grantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ShakeHistoryEntity> getRockRecord(String userId, String page) {

        return mNet.getApiP().getRockRecord(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Routed through getApiAL(); getOpenId below uses the same getter with an access token.
     */
    public Observable<AuthorizationTokenEntivity> authorization(String appid, String deviceCode, String
            ticket) {

        return mNet.getApiAL().authorization(appid, deviceCode, ticket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<AuthorizationOpenidEntivity> getOpenId(String accessToken) {

        return mNet.getApiAL().getOpenId(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> getCardList(String userId) {

        return mNet.getApiP().getCardList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> bindingCard(String userId, String cardNumber) {

        return mNet.getApiP().bindingCard(userId, cardNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The second argument is named page but goes to the remove endpoint as is.
     */
    public Observable<ShakeHistoryEntity> removeRockRecord(String userId, String page) {

        return mNet.getApiP().removeRockRecord(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Two-argument greetList; sendGreet below calls a three-argument greetList on the same getter.
     */
    public Observable<ShakeHistoryEntity> greetList(String userId, String hook) {

        return mNet.getApiP().greetList(userId, hook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Calls getApiP().greetList with userId, fromId and content, picking its three-argument
     * overload rather than an endpoint named sendGreet.
     */
    public Observable<ShakeHistoryEntity> sendGreet(String userId, String fromId, String content) {

        return mNet.getApiP().greetList(userId, fromId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ShakeHistoryEntity> removeRockMessage(String userID, String assistantId) {

        return mNet.getApiP().removeRockMessage(userID, assistantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * hook and type are forwarded after userID.
     */
    public Observable<ValidateEntivity> setMsgAlert(String userID, String hook, String type) {

        return mNet.getApiP().setMsgAlert(userID, hook, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> openRobot(String userID, String goods) {

        return mNet.getApiP().openRobot(userID, goods)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> closeRobot(String userID, String sameSign) {

        return mNet.getApiP().closeRobot(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns a GroupRobotPageBean for the given sameSign.
     */
    public Observable<GroupRobotPageBean> getWelcomeList(String userID, String sameSign) {

        return mNet.getApiP().getWelcomeList(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> setWelcome(String userID, String assabilt, String
            sameSign) {

        return mNet.getApiP().setWelcome(userID, assabilt, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> cancelWelcome(String userID, String sameSign) {

        return mNet.getApiP().cancelWelcome(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> setStarFriend(String userID, String sameSign) {

        return mNet.getApiP().setStarFriend(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * First of the getApiPB() methods; getPublicUserList, addPublic, cancelPublic, funcReturn and
     * getInfo use the same getter.
     */
    public Observable<PublicPageBean> publicSearch(String userID, String sameSign, String topaType) {

        return mNet.getApiPB().publicSearch(userID, sameSign, topaType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<List<PublicCodeBean>> getPublicUserList(String userID) {

        return mNet.getApiPB().getPublicUserList(userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * addPublic and cancelPublic return raw Strings.
     */
    public Observable<String> addPublic(String userID, String sameSign) {

        return mNet.getApiPB().addPublic(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<String> cancelPublic(String userID, String sameSign) {

        return mNet.getApiPB().cancelPublic(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<FuncReturnBean> funcReturn(String userID, String sameSign) {

        return mNet.getApiPB().funcReturn(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<PublicInfoBean> getInfo(String userID, String sameSign) {

        return mNet.getApiPB().getInfo(userID, sameSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Third-party login returns the same LoginEntivity type as doLogin. All seven fields are
     * forwarded in signature order.
     */
    public Observable<LoginEntivity> otherLogin(String userId, String mobile, String openId, String
            nickName, String sex, String head, String type) {

        return mNet.getApiP().otherLogin(userId, mobile, openId, nickName, sex, head, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> updateMobile(String userId, String mobile, String code, String pwd) {

        return mNet.getApiP().updateMobile(userId, mobile, code, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ValidateEntivity> unbindOtherLogin(String userId, String type) {

        return mNet.getApiP().unbindOtherLogin(userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * muteAll is sent as a string.
     */
    public Observable<ValidateEntivity> updateGroupSilence(String userId, String groupId, String muteAll) {
        return mNet.getApiP().updateGroupSilence(userId, groupId, muteAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> updateGroupMsgtop(String userId, String groupId, String
            msgTop) {
        return mNet.getApiP().updateGroupMsgtop(userId, groupId, msgTop)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Three-id overload of getUserById on getApi(); groupId is added as the last field.
     */
    public Observable<ImFriendEntivity> getUserById(String userId, String targetId,String groupId) {

        return mNet.getApi().getUserById(userId, targetId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Back on getApi(): fetches cloud messages by target, chat type and message id.
     */
    public Observable<CloudImMessageData> getCloudMessage(String userId, String targetId, String chatType
            , String msgId){

        return mNet.getApi().getCloudMessage(userId,targetId,chatType,msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }



    /**
     * The third parameter is named msgTop and is passed as the third field to cleanSessionMessage.
     */
    public Observable<ValidateEntivity> cleanSessionMessage(String userId, String targetId, String
            msgTop) {
        return mNet.getApi().cleanSessionMessage(userId, targetId, msgTop)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<ValidateEntivity> updateMessageFired(String userId, String messageId) {
        return mNet.getApi().updateMessageFired(userId, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<ValidateEntivity> delMessage(String userId, String messageId) {
        return mNet.getApi().delMessage(userId, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }





    /**
     * System notices are paged through getApiP() with a string page.
     */
    public Observable<SystemNoticeListData> getSystemNotice(String userID,String page){
        return mNet.getApiP().getSystemNotice(userID,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Returns a typed list of ServiceUserEntivity; p is passed as the second field.
     */
    public Observable<List<ServiceUserEntivity>> getService(String userID, String p){
        return mNet.getApiP().getService(userID,p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<ValidateEntivity> updateGroupScreen(String userId, String groupId, String screen){
        return mNet.getApiP().updateGroupScreen(userId,groupId,screen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }






    /**
     * title and content follow groupId.
     */
    public Observable<ValidateEntivity> createSign(String userID, String groupId, String title,
                                                   String content){
        return mNet.getApiP().createSign(userID,groupId,title,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<ValidateEntivity> memberSign(String userID, String groupId){
        return mNet.getApiP().memberSign(userID,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reply is wrapped in JPallEntity typed with JPGroupActivityBean.
     */
    public Observable<JPallEntity<JPGroupActivityBean>> getAllActivity(String userId, String groupId, String
            page) {
        return mNet.getApiP().getAllActivity(userId, groupId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Thirteen string fields are forwarded in signature order, with no reordering.
     */
    public Observable<ValidateEntivity>  createActivity(String userId, String groupId,
                                                        String type, String longitude,
                                                        String latitude, String location, String imgs,
                                                        String content, String startTime, String endTime, String endSign, String maxMemberCount, String joinType) {
        return mNet.getApiP().createActivity(userId,groupId,type,longitude,latitude,
                location,imgs,content,startTime,endTime,endSign,maxMemberCount,joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Reply is a JPdataListBean of DynamicBean.
     */
    public Observable<JPdataListBean<DynamicBean>> getGroupFeed(String userID, String sameSign, String
            topay) {
        return mNet.getApiP().getGroupFeed(userID, sameSign, topay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Five-argument getcircle overload, selected by argument count over the two-argument version.
     */
    public Observable<MyCircleItem> getcircle(final String entry, final String bean, final String homeid, final String action, final String page) {
        return mNet.getApiP().getcircle(entry, bean, homeid, action, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends content before typeE, like postcircle. Example: addArticle("u", "2", "txt", ...) sends
     * ("u", "txt", "2", ...); the other twelve fields keep their order.
     */
    public Observable<SendCircleEntivity> addArticle(String userId, String typeE, String content,
                                                     String postion, String longitude, String laitititude,
                                                     String imgs, String audios, String videos, String duration,
                                                     String services, String extend, String features,
                                                     String address, String advert) {
        return mNet.getApiP().addArticle(userId, content, typeE, postion, longitude, laitititude,
                imgs, audios, videos, duration, services, extend, features, address, advert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Twelve fields are forwarded unchanged in order.
     */
    public Observable<ValidateEntivity> addGroupFeed(String userId, String groupId, String visible,
                                                     String partyId, String linkUrl, String content,
                                                     String location, String longitude, String latitude,
                                                     String imgs, String topay, String identification) {
        return mNet.getApiP().addGroupFeed(userId,groupId,visible,partyId,linkUrl,content,
                location,longitude,latitude,imgs,topay,identification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }





    public Observable<ValidateEntivity> updateGroupStatistic(String userId, String groupId, String
            stat) {
        return mNet.getApiP().updateGroupStatistic(userId, groupId, stat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * pid is sent first, then userid and page; the reply is a plain list of ImFriendEntivity.
     */
    public Observable<List<ImFriendEntivity>> getGroupStatistics(String pid, String userid, String
            page) {
        return mNet.getApiP().getGroupStatistics(pid, userid, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * goupid is the first parameter and goes first, ahead of userId; the reply is wrapped in
     * JPdataListBean.
     */
    public Observable<JPdataListBean<ImFriendEntivity>> getGroupMemberOut(String goupid, String
            userId, String page) {
        return mNet.getApiP().getGroupMemberOut(goupid, userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * userId precedes groupId, unlike getGroupMemberOut.
     */
    public Observable<List<ImFriendEntivity>> getGroupForbidenList(String userId,String groupId, String
            page) {
        return mNet.getApiP().getGroupForbidenList(userId,groupId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ValidateEntivity>updateGroupInivteAuth(String userId,String groupId,String
            stateus){

        return mNet.getApiP().updateGroupInivteAuth(userId,groupId,stateus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * latestRedtrasId is sent as the third field after userId and groupId.
     */
    public Observable<RedPacketNotListEntivity>getGroupRedPacket(String userId,String groupId,String latestRedtrasId){

        return mNet.getApiP().getGroupRedPacket(userId,groupId,latestRedtrasId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Only method routed through getApiBG(); the reply is a raw String.
     */
    public Observable<String> getEncryptionParam(final String userId){

        return mNet.getApiBG().getEncryptionParam(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The group-level and member-level variants take the same three fields and call different
     * endpoints.
     */
    public Observable<ValidateEntivity> modifyRedpacketSatus(String userId,String groupId,String status){

        return mNet.getApiP().modifyRedpacketSatus(userId,groupId,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> modifyMemberRedpacketSatus(String userId,String
            groupId,String  status){

        return mNet.getApiP().modifyMemberRedpacketSatus(userId,groupId,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns a PariseStatEntivity for the message.
     */
    public Observable<PariseStatEntivity> getMsgStatus(final String userId, final String
            msgId){

        return mNet.getApiP().getMsgStatus(userId,msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * pariseId, pariseUrl and pariseName follow msgId unchanged.
     */
    public Observable<PariseListEntivity>msgPraise(String userId,String msgId,String pariseId, String
            pariseUrl,String pariseName){

        return mNet.getApiP().msgPraise(userId,msgId,pariseId,pariseUrl,pariseName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }








    /**
     * giftCount and giftValue are strings; giticon is sent last.
     */
    public Observable<PariseListBean> msgGift(String userId,String msgId,String giftId,String  giftCount,
                                              String giftValue, String giticon){

        return mNet.getApiP().msgGift( userId,msgId,giftId, giftCount,giftValue,giticon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * msgPraiseList and msgGiftList share the argument order and the PariseListBean result type.
     */
    public Observable<PariseListBean> msgPraiseList(String userId,String  msgId,String page){

        return mNet.getApiP().msgPraiseList(userId,msgId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<PariseListBean> msgGiftList(String userId,String msgId,String page){

        return mNet.getApiP().msgGiftList(userId,msgId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * search is sent after page.
     */
    public Observable<TimingTransmissionListBean> getAlertSender(String userId, String page, String
                                                                         search){
        return mNet.getApiP().getAlertSender(userId,page,search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * chanle is forwarded last, after talk.
     */
    public Observable<ValidateEntivity> setAlertSender(String userId,String content,String toid,String talk,String chanle){
        return mNet.getApiP().setAlertSender(userId,content,toid,talk,chanle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }












    /**
     * Same fields as setAlertSender, with id inserted after userId to select the entry.
     */
    public Observable<ValidateEntivity> resetAlertSender(String userId,String id,String
            content,String toid,String talk,String chanle){
        return mNet.getApiP().resetAlertSender(userId,id,content,toid,talk,chanle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * Two-String openBurn sends a message id. Overloads are told apart by parameter types:
     * (String, String), (String, String, boolean) and (String, String, String).
     */
    public Observable<ValidateEntivity> openBurn(String userId, String mMsgId){

        return mNet.getApiP().openBurn(userId,mMsgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Boolean overload: isGroup is passed as a boolean, not a string, to a getApiP() endpoint also
     * named openBurn.
     */
    public Observable<ValidateEntivity> openBurn(final String userId,final String targetId,
                                                 final boolean isGroup){

        return mNet.getApiP().openBurn(userId,targetId,isGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Mirror of the two-String openBurn that targets closeBurn.
     */
    public Observable<ValidateEntivity> closeBurn(String userId, String mMsgId){

        return mNet.getApiP().closeBurn(userId,mMsgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<VipEntity> openVip(String userId, String assis, String play){

        return mNet.getApiP().openVip(userId,assis,play).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * The three-String openBurn overload calls getApiP().openVip with its arguments unchanged, so
     * it produces the same request and VipEntity result as openVip above.
     */
    public Observable<VipEntity> openBurn(String userId, String assis, String play){

        return mNet.getApiP().openVip(userId,assis,play)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

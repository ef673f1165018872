/*
 * Keeps the ordered list of installed emoji packages and the list of online (recommended)
 * packages, and tells observers when either changes. The singleton builds its lists once from the
 * cache and saved settings, then tracks installs and removals from local broadcasts.
 * Recommendation results are staged in the pending lists and reach the live lists only when
 * applyPending is called. Every change to order is persisted as a GUID list through saveOrder, so
 * the next start rebuilds the same order. RecommendLoadTask parses a recommendation response,
 * saves it with its expiry and asks for preload details, while RemovePackagesTask purges packages
 * from the cache.
 */
package com.ixdetec.bqmmsdk.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.valnezo.store.network.model.PackageItem;
import com.valnezo.store.network.model.RecommendSection;
import com.valnezo.store.network.request.PackageDetailRequest;
import com.valnezo.store.network.request.RecommendRequest;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiDataCenter;
import com.ixdetec.bqmmsdk.utils.PackageParser;
import com.ixdetec.bqmmsdk.utils.RequestPolicy;
import com.ixdetec.bqmmsdk.utils.Settings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiPackageManager  extends Observable{
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile EmojiPackageManager instance;
    /**
     * Staged order built from a recommendation or an edit while one is staged; it becomes
     * currentPackages only in applyPending, but its order is already saved.
     */
    private List<EmojiPackage> pendingPackages;
    /**
     * Staged online list whose download states are already marked; applyPending moves it into
     * onlinePackages.
     */
    private List<EmojiPackage> pendingOnlinePackages;
    private List<EmojiPackage> currentPackages;
    private List<EmojiPackage> onlinePackages;

    /**
     * Set when a recommendation request is sent, so that a second refreshIfExpired call does not
     * send another one.
     */
    Boolean loading = false;

    private PackageChangeReceiver receiver;
    private IntentFilter filter;
    private LocalBroadcastManager broadcastManager;

    /**
     * Lists must be filled before the receiver is registered, because broadcast handling reads
     * currentPackages.
     */
    private EmojiPackageManager(){
        loadInitialPackages();
        registerReceiver2();
    }

    public static EmojiPackageManager getInstance() {
        if (instance == null) {
            synchronized (EmojiPackageManager.class) {
                if (instance == null) {
                    instance = new EmojiPackageManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable{
        unregisterReceiver();
        super.finalize();
    }

    /**
     * Builds currentPackages from the cached packages. A saved order wins and keeps only cached
     * packages it names. Failing that, a JSON GUID array does the same, and failing both the cache
     * order is reversed. Then it adds the preset package and restores the saved online list with
     * download states.
     */
    private void loadInitialPackages(){
        //查找包排列的顺序
        List<String> orders = Settings2.getInstance().getPackageOrder();
        EmojiCache cache = EmojiCache.getInstance();
        List<EmojiPackage> packages = cache.getPackages();
        if (null == packages) {
            packages = new ArrayList<>();
        }
        if (null != orders) {
            List<EmojiPackage> result = new ArrayList<>();
            for (int i=0;i<orders.size();i++){
                String orderGuid = orders.get(i);
                for (int j=0;j<packages.size();j++){
                    EmojiPackage p = packages.get(j);
                    // Each GUID takes its first cached match, so GUIDs with no cached package are
                    // skipped and cached packages that are not in the order are dropped.
                    if (orderGuid.equals(p.getGuid())){
                        p.setEmojis(cache.getEmojis(p.getGuid()));
                        result.add(p);
                        break;
                    }
                }
            }
            currentPackages = result;
        }else {
            String guidListString = Settings2.getInstance().getPackageOrderJson();
            if (!TextUtils.isEmpty(guidListString)){
                try {
                    // Parsing and reading run before any removal, so a JSONException leaves
                    // packages as the full cache list.
                    JSONArray array = new JSONArray(guidListString);
                    List<String> guidList = new ArrayList<>();
                    for (int i=0; i<array.length(); i++){
                        guidList.add(array.getString(i));
                    }
                    List<EmojiPackage> packages2 = new ArrayList<>();
                    for (int i=0; i<guidList.size(); i++){
                        for (int j=0; j<packages.size(); j++){
                            if (guidList.get(i).equals(packages.get(j).getGuid())){
                                packages2.add(packages.get(j));
                                // Removing the match means a duplicate GUID in the JSON cannot add
                                // the same package twice.
                                packages.remove(j);
                                break;
                            }
                        }
                    }
                    packages = packages2;
                }catch (JSONException e){}
            }else {
                // With no saved order at all, the cache list is used reversed, e.g. cache [A,B,C]
                // gives [C,B,A].
                Collections.reverse(packages);
            }
            currentPackages = packages;
        }
        addPresetPackage();
        List<EmojiPackage> restore = Settings2.getInstance().getRecommendPackages();
        if (null != restore) {
            for(EmojiPackage e :restore){
                e.setDownstate("0");
                // Download state is checked against the local packages list. In the saved-order
                // branch that is the whole cache list, not the reordered currentPackages.
                for (EmojiPackage p : packages){
                    if (p.getGuid().equals(e.getGuid())) {
                        e.setDownstate("1");
                        break;
                    }
                }
            }
        }
        onlinePackages = restore;
    }
    /**
     * 按当前语言加入内置表情包，已存在或已被排除时不加入
     */
    private void addPresetPackage(){
        // Picks the English or default preset from the current language. It appends it to the end
        // unless a current package or an excluded GUID already matches it, then always saves the
        // order.
        EmojiCache cache = EmojiCache.getInstance();
        EmojiPackage presetPackage;
        if ("English".equals(LanguageHelper.getLanguage())){
            presetPackage = DefaultPackages.getEnglishPackage();
        }else {
            presetPackage = DefaultPackages.getDefaultPackage();
        }
        int index = 0;
        Boolean hasPreset = false;
        for (EmojiPackage p : currentPackages){
            // Reattaches cached emojis to every current package as a side effect of the presence
            // scan.
            p.setEmojis(cache.getEmojis(p.getGuid()));
            if ( TextUtils.equals(p.getGuid(), presetPackage.getGuid())){
                hasPreset = true;
            }
        }
        List<String> presets = Settings2.getInstance().getExcludedPackageGuids();
        if (null != presets && presets.size() > 0){
            for (; index<presets.size(); index++){
                if (presets.get(index).equals(presetPackage.getGuid())){
                    hasPreset = true;
                }
            }
        }
        if (!hasPreset){
            currentPackages.add(presetPackage);
        }
        saveOrder(currentPackages);
    }

    /**
     * 推荐数据过期时重新请求
     */
    public void refreshIfExpired(){
        if (loading){
            return;
        }
        Long expire = Settings2.getInstance().getRecommendExpireTime();
        if (expire < System.currentTimeMillis()){
            loading = true;
            new RecommendRequest().send(new PackageQueryCallback(this));
        }
    }

    /**
     * Stages a recommendation result. New recommended packages go in front of the current ones
     * unless already installed or excluded. Each online package is marked "1" when its GUID is in
     * the staged list, else "0". With no recommendations, only the online states are marked,
     * against currentPackages.
     */
    final void applyRecommend(List<EmojiPackage> online, List<EmojiPackage> recommend){
        if (null != recommend && recommend.size() > 0) {
            List<EmojiPackage> result = new ArrayList<>();
            result.addAll(currentPackages);
            List<String> presetGuids = Settings2.getInstance().getExcludedPackageGuids();
            // Walks backwards and inserts at index 0 so the new packages keep the recommendation
            // order: recommend [A,B,C] and current [X] give [C,X], then [B,C,X], then [A,B,C,X].
            for (int i = recommend.size() - 1; i >= 0; i--) {
                Boolean shouldAdd = true;
                EmojiPackage rp = recommend.get(i);
                if (null != presetGuids) {
                    for (String guid : presetGuids) {
                        if (guid.equals(rp.getGuid())) {
                            shouldAdd = false;
                            break;
                        }
                    }
                }
                if (shouldAdd) {
                    for (EmojiPackage p : currentPackages) {
                        if (p.getGuid().equals(rp.getGuid())) {
                            shouldAdd = false;
                            break;
                        }
                    }
                    if (shouldAdd) {
                        result.add(0, rp);
                    }
                }
            }
            pendingPackages = result;
            // The staged order is saved at once, before applyPending makes it live.
            saveOrder(result);
            for (EmojiPackage oik : online){
                oik.setDownstate("0");
                for (EmojiPackage p : result){
                    if (oik.getGuid().equals(p.getGuid())){
                        oik.setDownstate("1");
                        break;
                    }
                }
            }
        }else {
            for (EmojiPackage oik : online){
                oik.setDownstate("0");
                for (EmojiPackage p : currentPackages){
                    if (oik.getGuid().equals(p.getGuid())){
                        oik.setDownstate("1");
                        break;
                    }
                }
            }
        }
        pendingOnlinePackages = online;
    }

    /**
     * Persists only the GUIDs, in list order; loadInitialPackages reads this order back on the
     * next start.
     */
    private void saveOrder(List<EmojiPackage> packages){
        List<String> result = new ArrayList<>(packages.size());
        for (EmojiPackage p:packages){
            result.add(p.getGuid());
        }
        Settings2.getInstance().savePackageOrder(result);
    }

    /**
     * Promotes staged lists into the live ones and notifies observers once, and only when
     * something was staged.
     */
    public void applyPending(){
        Boolean changed = false;
        if (null != pendingOnlinePackages){
            changed = true;
            onlinePackages = pendingOnlinePackages;
            pendingOnlinePackages = null;
        }
        if (null != pendingPackages){
            changed = true;
            currentPackages = pendingPackages;
            pendingPackages = null;
        }
        if ( changed ){
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Returns a shallow copy so callers cannot reorder the live list, though the package objects
     * are shared.
     */
    public List<EmojiPackage> getPackages(){
        return new ArrayList<>(currentPackages);
    }

    /**
     * Replaces the live list with the caller's list itself, not a copy, and always notifies. If a
     * staged list exists, it is rebuilt as the staged packages missing from the new list, in front
     * of the new list. Staged [R,A,B] with new [B,A] gives [R,B,A], and that is the order saved.
     */
    public void setPackages(List<EmojiPackage> packages){
        if (null != pendingPackages) {
            List<EmojiPackage> result = new ArrayList<>();
            for (int i = 0; i < pendingPackages.size(); i++) {
                EmojiPackage pending = pendingPackages.get(i);
                Boolean shouldAdd = true;
                for (EmojiPackage p : packages) {
                    if (pending.getGuid().equals(p.getGuid())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) {
                    result.add(pending);
                }
            }
            result.addAll(packages);
            pendingPackages = result;
            saveOrder(result);
        }else {
            saveOrder(packages);
        }
        currentPackages = packages;
        setChanged();
        notifyObservers();
    }

    /**
     * Returns online packages whose download state is "0", or null when the online list is null or
     * empty, not an empty list.
     */
    public List<EmojiPackage> getNotDownloadedPackages(){
        return filterNotDownloaded(onlinePackages);
    }

    private List<EmojiPackage> filterNotDownloaded(List<EmojiPackage> raw){
        if (isNotEmpty(raw)) {
            List<EmojiPackage> result = new ArrayList<>();
            for (int i = 0; i < raw.size(); i++) {
                if (raw.get(i).getDownstate().equals("0")){
                    result.add(raw.get(i));
                }
            }
            return result;
        }
        return null;
    }

    private <T> boolean isNotEmpty(List<T> list){
        return null != list && list.size() > 0;
    }
    /**
     * Uses the application context from AppContextHolder, so the registration does not hold an
     * activity. It is public, so calling it again replaces the stored receiver and filter.
     */
    public void registerReceiver2(){
        filter = new IntentFilter();
        filter.addAction("notification_package");
        receiver = new PackageChangeReceiver();
        broadcastManager= LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext());
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * The null checks let this run even if registration never happened.
     */
    public void unregisterReceiver(){
        if(broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Handles package-change broadcasts whose type extra is "1": add, remove, refresh
     * recommendations, or re-add the preset. Observers are notified only when a step sets changed.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("notification_package")){
                String type = intent.getStringExtra("notification_package");
                String catalog = intent.getStringExtra("packagechange_action");

                Boolean changed = false;

                if (type.equals("1") && catalog.equals("packagechange_action_add")) {
                    //新增表情包：加到列表最前并保存顺序
                    EmojiPackage added = (EmojiPackage) intent.getSerializableExtra("packagechange_package");
                    String guid = intent.getStringExtra("packagechange_content");
                    if (null != added){
                        guid = added.getGuid();
                    }else {
                        // The "Recommend_pr" marker with no package object carries no GUID, so the
                        // list update below is skipped and observers are only notified.
                        if (TextUtils.equals(guid, "Recommend_pr")){
                            //推荐内容变化，只通知观察者
                            changed = true;
                            guid = null;
                        }
                    }

                    if (null != guid) {
                        Boolean exist = false;
                        for (EmojiPackage e : currentPackages) {
                            if (e.getGuid().equals(guid)) {
                                exist = true;
                                break;
                            }
                        }
                        // Marking the online entry as downloaded happens even when the package is
                        // already installed or only a GUID was sent.
                        if (isNotEmpty(onlinePackages)) {
                            for (EmojiPackage e : onlinePackages) {
                                if (e.getGuid().equals(guid)) {
                                    e.setDownstate("1");
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        if (!exist && null != added) {
                            currentPackages.add(0, added);
                            changed = true;
                            // When a staged list exists, the package is moved to its front too and
                            // the staged order is saved. Saving currentPackages here would be
                            // overwritten once applyPending makes the staged list live.
                            if (null != pendingPackages) {
                                for (int i = 0; i < pendingPackages.size(); i++) {
                                    if (pendingPackages.get(i).getGuid().equals(guid)) {
                                        pendingPackages.remove(i);
                                        break;
                                    }
                                }
                                pendingPackages.add(0, added);
                                saveOrder(pendingPackages);
                            } else {
                                saveOrder(currentPackages);
                            }
                        }
                    }
                }else if (type.equals("1") && catalog.equals("packagechange_action_remove")){
                    EmojiPackage removed = (EmojiPackage) intent.getSerializableExtra("packagechange_package");
                    String guid = intent.getStringExtra("packagechange_content");
                    if (null != removed){
                        guid = removed.getGuid();
                    }
                    if (null != guid) {
                        for (int i = 0; i< currentPackages.size(); i++){
                            if (currentPackages.get(i).getGuid().equals(guid)){
                                currentPackages.remove(i);
                                changed = true;
                                break;
                            }
                        }
                        if (isNotEmpty(onlinePackages)) {
                            for (EmojiPackage e : onlinePackages) {
                                if (e.getGuid().equals(guid)) {
                                    e.setDownstate("0");
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        // Removal works on both lists, and the order saved comes from the staged
                        // list when there is one, for the same reason as in the add branch.
                        if (null != pendingPackages) {
                            for (int i = 0; i < pendingPackages.size(); i++) {
                                if (pendingPackages.get(i).getGuid().equals(guid)) {
                                    pendingPackages.remove(i);
                                    break;
                                }
                            }
                            saveOrder(pendingPackages);
                        }else {
                            saveOrder(currentPackages);
                        }
                    }
                }else if (type.equals("1") && catalog.equals("packagechange_action_queryrecommendandpreload")){
                    // An expired recommendation empties the online list in place before the
                    // refresh, so getNotDownloadedPackages returns null until new data is applied.
                    if (null != onlinePackages && Settings2.getInstance().getRecommendExpireTime() < System.currentTimeMillis()) {
                        onlinePackages.clear();
                    }
                    refreshIfExpired();
                }else if (type.equals("1") && catalog.equals("packagechange_action_add_presetemojipackage")){
                    // changed stays false on this path, so observers are not notified even when
                    // the preset is added.
                    addPresetPackage();
                }
                if (changed) {
                    setChanged();
                    notifyObservers();
                }
            }
        }
    }

    /**
     * Parses a recommendation response off the caller's thread, saves the recommended packages,
     * records the expiry timestamp, and starts a detail request for preload packages.
     */
    class RecommendLoadTask implements Runnable{
        private List<RecommendSection> responses;
        private long timestamp;

        RecommendLoadTask(List<RecommendSection> responses, long timestamp){
            this.responses = responses;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            List<EmojiPackage> recommend = null;
            List<EmojiPackage> preloads = null;
            // If several sections share a type, the last one parsed wins.
            for (RecommendSection res : responses){
                if ("recommend".equals(res.getType())){
                    List<PackageItem> data = res.getItems();
                    recommend = PackageParser.parse(AppContextHolder.getInstance().getContext(), data);
                }else if ("preloads".equals(res.getType())){
                    List<PackageItem> data = res.getItems();
                    preloads = PackageParser.parse(AppContextHolder.getInstance().getContext(), data);
                }
            }
            if (null != preloads && preloads.size() > 0){
                List<String> guids = new ArrayList<>(preloads.size());
                for (EmojiPackage p : preloads){
                    guids.add(p.getGuid());
                }
                //多个guid以$分隔
                String guidString = "";
                for (int i=0; i<guids.size();i++){
                    if (i != guids.size() - 1){
                        guidString += guids.get(i) + "$";
                    }else {
                        guidString += guids.get(i);
                    }
                }
                // The request only starts here; the recommendations and expiry below are saved
                // without waiting for the result.
                loadEmojisForGuids(guidString, AppContextHolder.getInstance().getContext(), new RecommendCallback(this, recommend));
            }
            if (null != recommend){
                Settings2.getInstance().saveRecommendPackages(recommend);
            }
            // The timestamp is stored as given, and refreshIfExpired compares it with the current
            // time in milliseconds.
            Settings2.getInstance().setRecommendExpireTime(timestamp);
        }
    }
    interface PackagesCallback{
        void onLoaded(List<EmojiPackage> packages);
    }

    /**
     * Does nothing when RequestPolicy blocks requests, so the callback is then never called.
     */
    private void loadEmojisForGuids(final String guids, final Context context, final PackagesCallback callback){
        if (RequestPolicy.isRequestBlocked()){
            return;
        }
        new PackageDetailRequest().send(guids, new PreloadCallback(this, context, callback));
    }

    /**
     * Removes each package and each of its emojis from the cache, last package first, then
     * refreshes EmojiDataCenter once so it reloads from the cache after all removals.
     */
    private void removeCachedPackages(List<EmojiPackage> packages ){
        EmojiCache cache = EmojiCache.getInstance();
        for (int i=packages.size()-1;i>=0;i--){
            EmojiPackage p = packages.get(i);
            cache.removePackage(p);
            for (int j=0;j<p.getEmojis().size();j++){
                cache.removeEmoji(p.getEmojis().get(j));
            }
        }
        EmojiDataCenter.getInstance().refresh();
    }

    class RemovePackagesTask implements Runnable{
        private List<EmojiPackage> packages;

        RemovePackagesTask(List<EmojiPackage> packages){
            this.packages = packages;
        }
        @Override
        public void run() {
            // A null list is skipped rather than passed to removeCachedPackages, which would fail
            // on packages.size().
            if (null != packages){
                removeCachedPackages(packages);
            }
        }
    }
}

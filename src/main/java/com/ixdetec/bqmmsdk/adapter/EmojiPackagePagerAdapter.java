/*
 * Builds one keyboard page per package and picks the fragment class from the package's tab type,
 * passing the package in the arguments. Packages are copied into the adapter, so outside changes
 * show only after setPackages, which also rebuilds every page. Emojis already loaded, looked up by
 * guid, are handed to preview and sticker pages.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.emojipage.DefaultTabFragment;
import com.ixdetec.bqmmsdk.emojipage.EmojiPanelFragment;
import com.ixdetec.bqmmsdk.emojipage.EmojiTabFragment;
import com.ixdetec.bqmmsdk.emojipage.FacePageFragment;
import com.ixdetec.bqmmsdk.emojipage.PreloadDataListener;
import com.ixdetec.bqmmsdk.emojipage.PreloadTabFragment;
import com.ixdetec.bqmmsdk.resourceutil.FaceResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The keyboard's tabs, one page per package, by its tab type: "-1" the collection, "0" the
 * store's recommendations, "1" a package to download (a preview), "2" a downloaded package (the
 * emoji panel for small emojis, a sticker page for stickers). Each page gets its package under
 * "face_folder_path".
 */
public class EmojiPackagePagerAdapter extends FragmentStatePagerAdapter {

    private List<EmojiPackage> packages;
    private final PreloadDataListener preloadListener;
    /**
     * Held by reference and not copied; null means no emojis are known.
     */
    private final Map<String, List<Emoji>> knownEmojis;

    /**
     * @param knownEmojis emojis already loaded, by package guid (may be null)
     */
    public EmojiPackagePagerAdapter(FragmentManager fm, List<EmojiPackage> packages,
                                    PreloadDataListener preloadListener, Map<String, List<Emoji>> knownEmojis) {
        super(fm);
        this.packages = new ArrayList<>(packages);
        this.preloadListener = preloadListener;
        this.knownEmojis = knownEmojis;
    }

    public List<EmojiPackage> getPackages() {
        // Returns the adapter's internal list, not a copy.
        return packages;
    }

    public void setPackages(List<EmojiPackage> packages) {
        this.packages = new ArrayList<>(packages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Fragment getItem(int position) {
        EmojiPackage p = packages.get(position);
        Bundle args = new Bundle();
        args.putSerializable("face_folder_path", p);
        // Looked up by guid; a package with no known emojis gets null.
        List<Emoji> known = knownEmojis == null ? null : knownEmojis.get(p.getGuid());
        Fragment fragment;
        if ("-1".equals(p.getTab_type())) {
            fragment = new DefaultTabFragment();
        } else if ("0".equals(p.getTab_type())) {
            fragment = new EmojiTabFragment();
        } else if ("1".equals(p.getTab_type())) {
            PreloadTabFragment page = new PreloadTabFragment();
            page.setListener(preloadListener);
            // A preview gets a copy of the known emojis, or otherwise the package's own list as
            // is.
            page.setEmojis(known != null ? new ArrayList<>(known) : p.getEmojis());
            fragment = page;
        } else if (p.isEmojiType()) {
            EmojiPanelFragment page = new EmojiPanelFragment();
            // The panel starts at whatever page FaceResources.restorePageFlag holds at the moment
            // this page is made.
            page.setCurrentPage(FaceResources.restorePageFlag);
            fragment = page;
        } else {
            FacePageFragment page = new FacePageFragment();
            if (known != null) {
                // The known list is passed without copying; when there is none, setEmojis is not
                // called.
                page.setEmojis(known);
            }
            fragment = page;
        }
        // Set before the fragment is handed to the manager, so every page type receives the same
        // Bundle layout.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // the tabs change as packages come and go: every page is made again
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return packages.get(position).getName();
    }
}

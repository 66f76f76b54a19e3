/*
 * FragmentPagerAdapter over caller-owned lists. Only the visible page is resumed. getItemPosition
 * and getItemId both key pages on fragment identity, so after the lists are refilled and
 * notifyDataSetChanged is called, stale pages are dropped instead of reused.
 */
package com.ralvetec.cymjoe.klez.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片分页适配器。持有调用方传入的标题和碎片列表本身（不复制），
 * 调用方改动列表后 notifyDataSetChanged 即可刷新页数和标题。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // Only the current page reaches RESUMED; the others stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws; the page count comes from the size of fragments.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 标题比碎片少时（如追加了图片页），多出的页没有标题
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }

    /**
     * 碎片列表被清空重填后，让 ViewPager 重新取页，否则旧页会一直留着
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: a fragment still at index 1 keeps its page at 1; a fragment that was removed
        // gives -1, which becomes POSITION_NONE and its page is destroyed.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * 以碎片对象区分页，同一位置换了碎片时 FragmentManager 不会复用旧的
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds the tag it uses to look up an existing fragment from this
        // id, so a new fragment object gets a new tag.
        return System.identityHashCode(fragments.get(position));
    }
}

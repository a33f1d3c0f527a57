/*
 * Pages through a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes the view again. A null list yields zero pages.
 */
package com.obtelix.moassionclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomePageAdapter extends PagerAdapter {

    private List<View> pages;
    private Context context;

    public WelcomePageAdapter(List<View> pages,Context context) {
        this.pages = pages;
        this.context=context;
    }

    @Override
    public int getCount() {
        return null == pages ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}

/*
 * Abstract adapter for the custom ViewPager: the pager reads getCount, builds and destroys pages
 * by position, and matches children to page objects through isViewFromObject.
 */
package com.telrano.licaiwang168.widget.CustomViewPage;

import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直翻页的ViewPager用的适配器
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * 生成position页并加到container里，返回代表这一页的对象
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}

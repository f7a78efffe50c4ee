/*
 * Base for ListView adapters that keep rows in a List and reuse row views through a holder stored
 * as the view's tag. getView inflates getLayoutId() only when no recycled view arrives, asks
 * createHolder() for a holder and lets it bind the view. On every call it then hands the holder,
 * position and item to bindItem. The mutating methods change the list and then call
 * notifyDataSetChanged so the list view redraws.
 */
package com.telrano.licaiwang168.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E, T extends ViewHolder> extends BaseAdapter {
    public Context context;
    public List<E> items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        T holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            holder = createHolder();
            holder.bind(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder set when it was inflated, so this unchecked cast
            // holds as long as every row view comes from this adapter.
            holder = (T) convertView.getTag();
        }
        bindItem(holder, position, item);
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract T createHolder();

    public abstract void bindItem(T holder, int position, E item);

    public List<E> getItems() {
        return items;
    }

    public void prependItems(List<E> data) {
        if (data != null) {
            items.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<E> data) {
        if (data != null) {
            items.addAll(items.size(), data);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<E> list) {
        if (list != null) {
            // The caller's list is kept by reference, not copied, so later changes made through
            // that list show in the adapter.
            items = list;
        } else {
            // On null the current rows are cleared; the prepend that follows adds nothing, since
            // prependItems ignores null.
            items.clear();
            prependItems(list);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void insertItem(int position, E item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItem(E item) {
        insertItem(items.size(), item);
    }
}

/*
 * Keeps an in-memory list of amount choices and renders each one as a grid cell of yuan text whose
 * enabled state follows the item's flag. Callers fill the list with addItem, reset it with
 * clearItems, and toggle flags with selectAll or disableItem. getView reads those flags every time
 * a cell is drawn. The last position is formatted and styled differently from the rest.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvestmentAmountAdapter extends BaseAdapter {

    private ArrayList<InvestmentAmountItem> items;

    public InvestmentAmountAdapter() {
        this.items = new ArrayList<>();
    }

    public void addItem(InvestmentAmountItem item) {
        items.add(item);
    }

    public void clearItems() {
        if (items.size() > 0) {
            items.clear();
        }
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEnabled(true);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The flag is only read in
     * getView, so the cell shows the change the next time that row is drawn.
     */
    public void disableItem(int position) {
        items.get(position).setEnabled(false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        AmountViewHolder viewHolder;
        // Inflates and tags a holder only when there is no recycled view, so the lookup of the
        // text view runs once per cell view.
        if (convertView == null) {
            viewHolder = new AmountViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_amount_gridview, parent, false);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.item_investment_amount_gridview_tv_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AmountViewHolder) convertView.getTag();
        }

        String preMoney = "元";
        String yuqShouyi = preMoney + "\n预计收益" + items.get(i).getAmount() + "元";
        String amount;
        // The last item's name is parsed as a double and floored to two decimals, so "12345.678"
        // becomes "12,345.67". Every other name goes through Long.valueOf, so it must be a plain
        // integer string: "10000" becomes "10,000", and "100.5" throws NumberFormatException.
        if (i == getCount() - 1) {
            viewHolder.amountText.setBackgroundResource(R.drawable.item_amount_gridview_all);
            DecimalFormat myD = new DecimalFormat("###,##0.00");
            myD.setRoundingMode(RoundingMode.FLOOR);
            amount = String.valueOf(myD.format(CalculateUtils.doubleValueOf(items.get(i).getName())));
        } else {
            viewHolder.amountText.setBackgroundResource(R.drawable.item_amount_gridview);
            DecimalFormat df = new DecimalFormat("###,###");
            amount = df.format(Long.valueOf(items.get(i).getName()));
        }
        viewHolder.amountText.setText(StringHtml.getString(amount,"", "元", "", 12));
        // Applied on every bind because recycled views keep whatever enabled state their previous
        // position gave them.
        viewHolder.amountText.setEnabled(items.get(i).isEnabled());
        return convertView;
    }

    static class AmountViewHolder {
        TextView amountText;
    }

}

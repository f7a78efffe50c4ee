/*
 * Holds one amount choice: a raw name string, a display amount preformatted once at construction,
 * and an enabled flag that starts true.
 */
package com.telrano.licaiwang168.content.investmentproject;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class InvestmentAmountItem {

    private String name;
    private String amount;
    private boolean enabled=true;

    public InvestmentAmountItem(String name, double amount) {
        this.name = name;
        // Flooring drops the fraction instead of rounding it, so 1234.9 is stored as "1,234".
        DecimalFormat df = new DecimalFormat("###,###");
        df.setRoundingMode(RoundingMode.FLOOR);
        this.amount = String.valueOf(df.format(amount));
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

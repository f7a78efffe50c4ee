/*
 * Declares no methods of its own and gives a distinct subtype of ActionListener.
 */
package com.telrano.licaiwang168.content.investmentAKeyInvestment;

import com.telrano.licaiwang168.listener.ActionListener;

public interface AkeyInvestmentCallback extends ActionListener {
}

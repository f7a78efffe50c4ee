/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectItem {
}

/*
 * Maps a repayment-method number from 1 to 6 to its Chinese display label. Any other number,
 * including 0 or a negative, yields an empty string.
 */
package com.telrano.licaiwang168.tools;

/**
 * 还款方式
 *
 */
public class PaymentMethodTools {
    public static String getPaymentMethod(int JSmethod){
        String paymentMethod = "";

        // Example: 2 gives the equal-instalment label, while 7 falls through to default and
        // returns "".
        switch (JSmethod) {
            case 1:
                paymentMethod = "按月付息";
                break;
            case 2:
                paymentMethod = "等额本息";
                break;
            case 3:
                paymentMethod = "按月付息,且当月还息";
                break;
            case 4:
                paymentMethod = "按季等额本息法";
                break;
            case 5:
                paymentMethod = "按天付息";
                break;
            case 6:
                paymentMethod = "到期还本还息";
                break;
            default:
                break;
        }

        return paymentMethod;
    }
}

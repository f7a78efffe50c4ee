/*
 * Estimates investment earnings for several repayment schemes from an amount, an annual rate given
 * as a percentage and a period count. Each formula first divides the rate by 100. The
 * equal-instalment path works out the payment per period, multiplies it by the count and subtracts
 * the principal. It rounds half-up to two decimals at both steps.
 */
package com.telrano.licaiwang168.tools;

import com.telrano.licaiwang168.util.Logg;

import java.math.BigDecimal;

/**
 * <p>收益计算</p>
 */
public class EarningsCalculationTools {
    /**
     * <p>按月付息计算公式:月收益=投资总额*利率/12*月份数（投资天数）</p>
     * @param investmentAmount 投资
     * @param shouyiliu 利率
     * @param deadlineNum 投资天数
     * @return 收益
     */
    public static double getMonthlyInterestPaymentEarnings(double investmentAmount, double shouyiliu, double deadlineNum) {
        // Example: 10000 at 12 for 3 gives 0.12 × 10000 / 12 × 3 = 300.0. The result is not
        // rounded.
        return shouyiliu/100d*investmentAmount/12d*deadlineNum;
    }

    /**
     * <p>等额本息：还款总额＝贷款额×月利率×(1＋月利率)＾还款月数÷[(1＋月利率)＾还款月数－1]<br />
     * ● 收益=还款总额-贷款额</p>
     * @return 收益
     */
    public static double getEqualInstallmentsOfPrincipalAndInterestEarnings(double investmentAmount, double shouyiliu, double deadlineNum) {
        Logg.d("getEqualInstallmentsOfPrincipalAndInterestEarnings",
                "capital:" + investmentAmount + ",yields:" + shouyiliu +",time:"+deadlineNum);

        // 计算投资额
        double investmentSum = getTheAmountOfEachRepayment(investmentAmount, shouyiliu/100d, deadlineNum)*deadlineNum;
        // 投资 - 所有投资额总和
        double earnings = investmentSum-investmentAmount;

        // The payment is rounded before it is multiplied, so the earnings can differ from the
        // exact formula by up to 0.005 per period.
        return getRetentionDecimal(earnings, 2);
    }

    /**
     * <p>按天计算公式:投资额*年利率/360*天数</p>
     * @param investmentAmount 投资
     * @param shouyiliu 利率
     * @param deadlineNum 投资天数
     * @return 收益
     */
    public static double getByDayInterestEarnings(double investmentAmount, double shouyiliu, double deadlineNum) {
        // Uses a 360-day year. Example: 10000 at 12 for 30 days gives 0.12 × 10000 × 30 / 360 =
        // 100.0.
        return shouyiliu/100d*investmentAmount*deadlineNum/360d;
    }

    /**
     * <p>计算公式：月利率＝年利率÷12</p>
     */
    public static double getMonthlyRate(double year) {
        return year/12d;
    }

    /**
     * <p>计算每期还款额<br/>
     * 每期还款额=[贷款本金x月利率x(1+月利率)∧还款期数]÷[(1+月利率)∧还款期数-1]</p>
     */
    public static double getTheAmountOfEachRepayment(double capital, double yields, double time) {
        Logg.d("getTheAmountOfEachRepayment", "capital:" + capital + ",yields:" + yields +",time:"+time);

        double month = getMonthlyRate(yields);

        // Example: capital 12000, yields 0.12 and time 12 give month 0.01 and 1.01^12 ≈ 1.126825,
        // so the payment is 120 × 1.126825 / 0.126825 ≈ 1066.19. A zero rate gives 0/0 = NaN, and
        // the rounding step then throws NumberFormatException.
        return getRetentionDecimal((capital*month* Math.pow((1+month), time)) / ( Math.pow((1+month), time)-1 ), 2);
    }

    /**
     * <p>计算4舍5入后的数值</p>
     * @param value 所有计算得到的结果
     * @param num 保留几位小数点
     */
    public static double getRetentionDecimal(double value, int num) {
        Logg.e("value", "value:"+value);

        // Going through Double.toString rounds the decimal shown for the double rather than its
        // binary expansion, so 2.675 gives 2.68 here. NaN or Infinity throw.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        BigDecimal decimal = bigDecimal.setScale(num, BigDecimal.ROUND_HALF_UP);

        return decimal.doubleValue();
    }
}

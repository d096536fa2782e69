/*
 * Divides two doubles through BigDecimal, rounding half up to ten decimal places; for example, 1 /
 * 3 gives 0.3333333333.
 */
package cn.com.dorrovan.hashspace.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyMathExtend {

    /**
     * 默认除法运算精度
     */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 精确的除法运算，结果保留 10 位小数（四舍五入）
     *
     * @param v1 被除数
     * @param v2 除数
     */
    public static double divide(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // A zero divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}

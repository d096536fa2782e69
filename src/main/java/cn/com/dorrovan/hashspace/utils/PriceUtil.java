/*
 * Formats a number for display, switching to units of ten thousand once the absolute value reaches
 * 10000.
 */
package cn.com.dorrovan.hashspace.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    /**
     * 数值显示：不足一万时最多保留两位小数（去掉末尾的 0），例如 12.5、300；
     * 一万及以上换算成“万”，最多两位小数（多余的位数舍去），例如 12500 显示 1.25万
     */
    public static String convertUnitTenThousand(double value) {
        BigDecimal number = BigDecimal.valueOf(value);
        if (number.abs().compareTo(TEN_THOUSAND) < 0) {
            return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        // Because abs is compared, negative values switch too. For example, 12999 divides to
        // 1.2999 and is truncated to "1.29万". Below the limit, 12.345 rounds half up to "12.35".
        return number.divide(TEN_THOUSAND, 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }
}

/*
 * Formats prices, volumes and percentages as display strings; each method stands alone and keeps
 * no state. Rounding mostly goes through a BigDecimal built from the double, whose exact binary
 * value decides half cases, then through DecimalFormat or String.format, both of which follow the
 * default locale's separators. On an exception each method logs and falls back to a plain string
 * of its input.
 */
package com.belrotec.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * 小于1000保留两位小数，1000及以上显示int截断值
     */
    public static String formartDouble(double price) {
        try {
            String priceString;
            // At 1000 and above the fraction is truncated, not rounded: 1500.7 gives "1500".
            if(price>=1000) {
                priceString = ""+(int)price;
            } else {
                // new BigDecimal(double) keeps the exact binary value, so 2.675 (stored just
                // below) rounds to 2.67; the pattern then always shows two decimals, so 5 gives
                // "5.00".
                BigDecimal bigDecimal = new BigDecimal(price);
                double zanDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat   df   =   new   DecimalFormat("######0.00");
                priceString = df.format(zanDouble);
            }
            return priceString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ""+price;
    }

    /**
     * 向上取整
     */
    public static String upDoubleToInt(double price) {
        try {
            String priceString;

            // Ceiling then int cast: 2.1 gives "3" and -2.1 gives "-2"; values past the int range
            // clamp to Integer.MAX_VALUE or MIN_VALUE.
            priceString = (int) Math.ceil(price)+"";
            return priceString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ""+price;
    }
    /**
     * 向上取整
     */
    public static String upDoubleToInt(String price) {
        try {
            String priceString;
            double inputDouble = Double.valueOf(price);
            priceString = (int) Math.ceil(inputDouble)+"";
            return priceString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unparsable string is returned unchanged.
        return price;
    }

    /**
     * 小数超过两位时四舍五入到两位，1000及以上的整数显示int值
     */
    public static String beautifulDouble(double price) {
        String priceString = price+"";
        try {
            // Works on Double.toString text: 3.14159 has five fraction digits, is rounded to 3.14
            // and is printed with the three-decimal pattern as "3.140".
            if(priceString.contains(".")) {
                String[] split = priceString.split("\\.");
                String afterPoint = split[1];
                if(afterPoint.length()>2) {
                    BigDecimal bigDecimal = new BigDecimal(price);
                    double zanDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    DecimalFormat   df   =   new   DecimalFormat("######0.000");
                    priceString = df.format(zanDouble);
                    return priceString;
                }

                // Reached only with one or two fraction digits; the int form is used when those
                // digits are zero and the value is at least 1000, so 1234.0 gives "1234" while
                // 1000.5 stays "1000.5".
                if(price>=1000&&Integer.parseInt(afterPoint)==0) {
                    priceString = ""+(int)price;
                }
            }
        } catch (Exception e) {e.printStackTrace();}

        return ""+priceString;
    }
    /**
     * 保留cut位小数，NaN显示--
     */
    public static String beautifulDouble(double price,int cut) {
        try {
            if(Double.isNaN(price)){
                return "--";
            }
            return String.format("%."+cut+"f", price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price+"";
    }

    /**
     * 四舍五入保留小数
     */
    public static double doubleScale(double price,int cut) {
        try {
            BigDecimal bigDecimal = new BigDecimal(price);
            // Rounds half-up to cut places, then the three-decimal pattern rounds again, so a cut
            // above 3 is capped: 1.23456 with cut 4 becomes 1.2346, then 1.235. With a comma
            // decimal separator the parse throws and the unrounded price is returned.
            double zanDouble = bigDecimal.setScale(cut, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat   df   =   new   DecimalFormat("######0.000");
            return Double.parseDouble(df.format(zanDouble));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }
    /**
     * 去掉%后保留cut位小数
     */
    public static String beautifulDouble(String price, int cut) {
        try {
            if (price == null) {
                return "";
            }
            // Strips percent signs before parsing, so "3%" with cut 2 gives "3.00"; on failure the
            // stripped text is returned.
            price = price.replace("%","");
            return String.format("%."+cut+"f", Double.parseDouble(price));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price+"";
    }

    /**
     * 按万、亿、万亿单位显示
     */
    public static String getVolumeString(double douVolume) {
        double baseVolume1 = Math.pow(10, 4);
        double baseVolume2 = Math.pow(10, 8);
        double baseVolume3 = Math.pow(10, 12);
        DecimalFormat acenDf = new DecimalFormat("0");
        acenDf.setMaximumFractionDigits(0);

        // Pattern "0" rounds half-even to a whole number: 250000000 is 2.5 in the 亿 band and shows
        // as "2亿".
        if (douVolume < baseVolume1) {
            return "" + acenDf.format(douVolume);
        } else if (douVolume < baseVolume2) {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 4)) + "万";
        } else if (douVolume < baseVolume3) {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 8)) + "亿";
        } else {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 12)) + "万亿";
        }

    }

    /**
     * 按万、亿、万亿单位显示，保留两位小数
     */
    public static String getMoneyString(double douVolume) {
        double baseVolume2 = Math.pow(10, 8);
        double baseVolume3 = Math.pow(10, 12);
        DecimalFormat acenDf = new DecimalFormat("0.00");
        acenDf.setMaximumFractionDigits(2);

        // There is no plain band: anything below 10^8, including small or negative values, is
        // shown in 万, so 5000 gives "0.50万".
        if (douVolume < baseVolume2) {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 4)) + "万";
        } else if (douVolume < baseVolume3) {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 8)) + "亿";
        } else {
            return "" + acenDf.format(douVolume /
                    Math.pow(10, 12)) + "万亿";
        }

    }
}

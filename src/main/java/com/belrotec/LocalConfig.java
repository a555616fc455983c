/*
 * Keeps app-wide settings as mutable statics and checks dates and times against a trading
 * calendar. The server addresses come from JVM system properties, read once at class load, with
 * fixed defaults.
 */
package com.belrotec;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class LocalConfig {
    public static Boolean DEBUG_MODE = true;

    //服务器地址 生产环境
   public static String ApiServer = System.getProperty("belrotec.ApiServer", "https://www.exchange.example/");
    public  static String MApiServer=System.getProperty("belrotec.MApiServer", "https://mapi.exchange.example/");
    //组织ID
    public static String RootOrgazationID ="100000278";
    //资金货币类型
    public static String CommonFundType = "CNY";
    //价格小数位数
    public static int CNYDecimal = 2;
    //资产小数位数
    public static int AssetDecimal = 2;
    //数量小数位数
    public static int QuantityDecimal = 0;
    //佣金小数位数
    public static int CommisionDecimal = 3;

    //交易时段
    public static String[] TradeTimes = {"09:30-11:30", "13:00-15:00", "19:00-21:00"};

    //节假日
    public static String[] Holidays={"2019/10/01","2019/10/02","2019/10/03","2019/10/04","2019/10/05","2019/10/06","2019/10/07"};

    //积分兑换比率
    public static double ScoreSwiftRate = 0.1;

    /**
     * Saturday (DAY_OF_WEEK 7) and Sunday (1) always count. On other days the date, formatted as
     * zero-padded yyyy/MM/dd in the default time zone, must exactly equal a Holidays entry.
     */
    public static Boolean isInHolidays(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.DAY_OF_WEEK) == 7 || c.get(Calendar.DAY_OF_WEEK) == 1) {
            return true;
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
        String today = s.format(date);
       int index= Arrays.asList(Holidays).indexOf(today);
        if (index>=0) return true;
        return false;
    }

    /**
     * Compares strings lexicographically, which matches clock order only for zero-padded HH:mm
     * input. The start is inclusive and the end exclusive, so "11:30" fails the first window while
     * "13:00" passes the second. Entries without exactly one dash are skipped.
     */
    public static Boolean isInTradeTimes(String tim) {
        for (String time : TradeTimes) {
            String[] stime = time.split("-");
            if (stime.length == 2) {
                if (tim.compareTo(stime[0]) >= 0 && tim.compareTo(stime[1]) < 0)
                    return true;
            }
        }

        return false;
    }


}

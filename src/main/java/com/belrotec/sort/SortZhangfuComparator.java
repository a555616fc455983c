package com.belrotec.sort;

import com.belrotec.F;
import com.belrotec.bean.JsonGetTickers;

import java.util.Comparator;

public class SortZhangfuComparator implements Comparator<JsonGetTickers.TickersData>{
    @Override
    public int compare(JsonGetTickers.TickersData object1, JsonGetTickers.TickersData object2) {
        // Orders tickers by zhangfu as a decimal, largest first; equal values return 0.
        int c = F.decimalMoney(""+object2.zhangfu).
                compareTo(F.decimalMoney(""+object1.zhangfu));
        if(c>0)

            return 1;

        return c<0 ? -1 : 0;
    }

}

/*
 * Reuses MyReturnCommAdapter unchanged, so commission records render exactly like
 * return-commission rows; the constructor only passes its arguments through.
 */
package com.belrotec.adapter;

import android.content.Context;

import com.belrotec.bean.JsonMyReturnComm;

import java.util.List;

/**
 * 佣金记录的列表：与我的返佣同样的行（ItemMyReturn）
 */
public class CommissionStatisticsAdapter extends MyReturnCommAdapter {

	public CommissionStatisticsAdapter(Context mcontext, List<JsonMyReturnComm.MyReturnCommData> list) {
		super(mcontext, list);
	}

}

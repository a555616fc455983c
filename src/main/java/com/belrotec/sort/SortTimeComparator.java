package com.belrotec.sort;

import com.belrotec.F;
import com.belrotec.bean.JsonCurrentTcommission;

import java.util.Comparator;

public class SortTimeComparator implements Comparator<JsonCurrentTcommission.CurrentTCommissionData>{
	@Override
	public int compare(JsonCurrentTcommission.CurrentTCommissionData object1, JsonCurrentTcommission.CurrentTCommissionData object2) {
		// Orders entries by created as a decimal, largest first; equal values return 0.
		return F.decimalMoney(""+object2.created).
				compareTo(F.decimalMoney(""+object1.created));
	}

}

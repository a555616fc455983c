package com.belrotec.sort;

import com.belrotec.F;

import java.util.Comparator;
import java.util.List;

public class SortBidComparator implements Comparator<List<String>>{
	@Override 
	public int compare(List<String> object1, List<String> object2) {
		// Orders rows by the decimal value of the first element, largest first; equal values return 0.
		return F.decimalMoney(""+object2.get(0)).
				compareTo(F.decimalMoney(""+object1.get(0)));
	}

}

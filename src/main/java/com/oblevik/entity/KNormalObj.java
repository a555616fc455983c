/*
 * A KCandleObj subtype for sub-chart indicator points; name and normal are set only by the
 * two-argument constructor.
 */
package com.oblevik.entity;

/**
 * 描述：指标:作为可选指标时是名称和代码(KParamConfig.NORMAL_*),作为副图指标线上的点时是其值(normValue)
 */
public class KNormalObj extends KCandleObj {
	private String name;
	private int normal;

	public KNormalObj() {
	}

	public KNormalObj(String name, int normal) {
		this.name = name;
		this.normal = normal;
	}
}

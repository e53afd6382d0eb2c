/*
 * Public factory for CandyParams, whose constructor is protected; a null type is rejected with a
 * NullPointerException before construction.
 */
package com.org.bestcandy.candypatient.common.network.params;

public class CandyParamsCreator {
	private CandyParamsCreator() {
		
	}
	public static CandyParams createTypedParams(ParamsType paramsType) {
		if (paramsType == null){
			throw new NullPointerException("ParamsType Can't Null");
		}
		return new CandyParams(paramsType);
	}
	
	public static CandyParams createDefault(){
		return null;
	}
 
}

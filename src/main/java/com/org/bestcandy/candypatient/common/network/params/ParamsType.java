package com.org.bestcandy.candypatient.common.network.params;

/**
 * define the params class which implements AbstractParams
 * @see NormalParams
 *
 */
public enum ParamsType {
	/**
	 * Selects JsonParams. ValuePair and Upload both select NormalParams.
	 */
	Json,
	ValuePair,
	Upload;
	
}

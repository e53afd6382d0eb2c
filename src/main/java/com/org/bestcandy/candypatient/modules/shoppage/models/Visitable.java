/*
 * Lets each shop-page model pass itself to a TypeFactory and get back an int type.
 */
package com.org.bestcandy.candypatient.modules.shoppage.models;

import com.org.bestcandy.candypatient.modules.shoppage.Type.TypeFactory;

public interface Visitable {
	
	public int type(TypeFactory typeFactory);
}

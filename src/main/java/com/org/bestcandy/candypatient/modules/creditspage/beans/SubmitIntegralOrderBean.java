package com.org.bestcandy.candypatient.modules.creditspage.beans;

import com.org.bestcandy.candypatient.modules.shoppage.beans.SubmitOrderCommitBean;

/**
 * Request body of submitIntegralOrder and submitNewIntegralOrder: the fields of a goods order's.
 */
public class SubmitIntegralOrderBean extends SubmitOrderCommitBean {
}

package com.org.bestcandy.candypatient.common.dialogs.scanner;

/**
 * Which type of Intent was the source of the capture request?
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  /**
   * Used when none of the three Intent types above was the source.
   */
  ZXING_LINK,
  NONE
}

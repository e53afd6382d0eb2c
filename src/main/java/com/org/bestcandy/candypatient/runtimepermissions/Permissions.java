/*
 * Three outcomes of a permission lookup, visible only inside this package.
 */
package com.org.bestcandy.candypatient.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}

/*
 * Unchecked exception whose message comes from the thrower; it adds nothing beyond
 * RuntimeException.
 */
package com.evravan.jewelflowpro.utils.base_classes

class NegativeResponseException(message: String) : RuntimeException(message)

/*
 * Unchecked exception with a fixed message, for responses that cannot be read as the expected
 * JSON.
 */
package com.evravan.jewelflowpro.utils.base_classes

class InvalidResponseException : RuntimeException("Invalid json response")

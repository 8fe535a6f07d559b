/*
 * Outcomes an ad handler reports; BaseHandler answers UNDEFINED for ads it lacks.
 */
package com.pritatec.sdk;

public enum AdResult {
    OPEN,
    CLOSE,
    ERROR,
    UNDEFINED,
    COMPLETE
}

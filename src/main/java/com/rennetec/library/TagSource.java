/*
 * Names where a tag trigger came from; reportDelayedTrigger sends the constant's name as the
 * "source" field.
 */
package com.rennetec.library;

/**
 * Where a tag trigger came from.
 */
public enum TagSource {
    swNfcTap
}

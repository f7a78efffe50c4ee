/*
 * Empty class with no fields or methods, so it has no behaviour.
 */
package com.telrano.licaiwang168.util;

public class FailureLog {
}

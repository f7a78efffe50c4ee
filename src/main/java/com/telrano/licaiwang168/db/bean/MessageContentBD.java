/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.telrano.licaiwang168.db.bean;

public class MessageContentBD {

}

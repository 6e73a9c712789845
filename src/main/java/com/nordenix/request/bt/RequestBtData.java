/*
 * Subclass of the Apache HttpCore RequestDate class that adds no members.
 */
package com.nordenix.request.bt;

import org.apache.http.protocol.RequestDate;

public class RequestBtData extends RequestDate {
}

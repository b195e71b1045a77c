/*
 * Groups the four outcome enums that the response handler interfaces take, one enum for each kind
 * of call.
 */
package com.jalnelin.princess.messenger.utils;

public class Constants {

    public enum LoginResponseEnum { SUCCESS, FAILURE, DATANULL, INVALID, UNABLETOCONNECT }

    public enum RegisterResponseEnum { SUCCESS, FAILURE, GCMNULL, DATANULL }

    public enum GCMResponseEnum { SUCCESS, FAILURE, DATANULL }

    public enum NetworkResponseEnum { SUCCESS, FAILURE }
}

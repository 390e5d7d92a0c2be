/*
 * Declares a class with no members; instances carry no data.
 */
package com.dalrovik.entity.response;

public class GetAliAppPay {

}

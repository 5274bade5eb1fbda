/*
 * Account callback: success gives a token and code, and error comes from BaseListener.
 */
package com.dornenex.sdk.listener;

public interface AccountListener extends BaseListener {
     void success(String token,String code);
}

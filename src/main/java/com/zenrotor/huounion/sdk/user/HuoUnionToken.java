package com.zenrotor.huounion.sdk.user;

/**
 * 联运用户凭证, handed to a backup pay plug-in (IBackupPay)
 */
public class HuoUnionToken {
}

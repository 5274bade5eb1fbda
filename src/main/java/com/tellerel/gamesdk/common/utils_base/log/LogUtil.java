package com.tellerel.gamesdk.common.utils_base.log;

import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;

/**
 * The same logger as LogUtils, under the name some callers use.
 */
public class LogUtil extends LogUtils {
}

package com.tellerel.gamesdk.common.utils_base.callback;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;

/**
 * The same listener as CallBackListener, under the name the project's callbacks use.
 */
public interface ResultCallback extends CallBackListener {
}

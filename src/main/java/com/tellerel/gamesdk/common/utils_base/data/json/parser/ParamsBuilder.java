package com.tellerel.gamesdk.common.utils_base.data.json.parser;

import java.util.HashMap;

/**
 * Named values handed back with a result.
 */
public class ParamsBuilder extends HashMap<String, Object> {
}

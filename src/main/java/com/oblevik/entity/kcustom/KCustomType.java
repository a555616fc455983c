/*
 * Keeps a shared map of method names, insertion-ordered by LinkedHashMap; the static block fills
 * it once at class load, mapping drawtext to itself.
 */
package com.oblevik.entity.kcustom;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class KCustomType implements Serializable {
    public static final String METHOD_DRAWTEXT = "drawtext";
    public static Map<String, String> methodMap = new LinkedHashMap<>();
    static {
        methodMap.put(METHOD_DRAWTEXT, METHOD_DRAWTEXT);
    }
}

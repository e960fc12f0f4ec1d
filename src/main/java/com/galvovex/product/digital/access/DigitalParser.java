/*
 * Both parsers delegate to MapUtils.parseJson, so they return the same flat map of string values
 * for any input. The two names only mark which fields the caller reads.
 */
package com.galvovex.product.digital.access;

import com.galvovex.product.data.MapUtils;

import java.util.HashMap;

/**
 * 稿件扩展属性（extproperty，一个JSON对象）的解析。
 */
public class DigitalParser {

    /** The score fields of a service button (inteScore, inteCount); empty when the text is no JSON object. */
    public static HashMap<String, String> parseExtProperty(String extProperty) {
        return MapUtils.parseJson(extProperty);
    }

    /** The discount fields of a view-spot row (discountUrl); empty when the text is no JSON object. */
    public static HashMap<String, String> parseDiscountProperty(String extProperty) {
        return MapUtils.parseJson(extProperty);
    }
}

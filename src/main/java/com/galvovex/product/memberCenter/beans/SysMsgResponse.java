/*
 * Each message is an untyped map, so callers cast the values they read.
 */
package com.galvovex.product.memberCenter.beans;

import java.util.List;
import java.util.Map;

/**
 * 系统消息
 */
public class SysMsgResponse {
    public List<Map<String, Object>> list;
}

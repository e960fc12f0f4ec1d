package com.galvovex.product.bean;

import java.io.Serializable;

/**
 * The weather a local column header shows (handed on by SpecialNewsAdapter; it reads no field).
 */
public class Weather implements Serializable {
}

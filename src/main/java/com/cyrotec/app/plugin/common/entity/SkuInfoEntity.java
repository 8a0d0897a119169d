/*
 * Data holder for a product's spec sheet; Spec pairs a spec name with its value, and PayType pairs
 * a pay-type code with its display name.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

/** A product's specification sheet: title, price text, the specs, and the pay types offered. */
public class SkuInfoEntity {
    public String title;
    public String price;
    public List<Spec> specs;
    public List<PayType> pay_types;

    public static class Spec {
        public String name;
        public String value;
    }

    public static class PayType {
        public int pay_type;
        public String name;
    }
}

/*
 * Carries the balance request's values in public fields named as on the wire.
 */
package com.cyrotec.app.mass.weex.entity;

/** A signed request for the user's T-coin balance, as the page sends it on. */
public class TcoinBalanceXRequestEntity {
    public long customer_id;
    public int allowed_trans_cat;
    public int product_id;
    public String token;
}

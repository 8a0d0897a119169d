/*
 * Data holder for an escrow message, read as public long fields.
 */
package com.cyrotec.app.plugin.common.entity;

/** An escrow-payment chat message: the amount, the contract and the peer it goes to. */
public class AssuredMsgMeta {
    public long amt;
    public long contract_id;
    public long peer_uid;
}

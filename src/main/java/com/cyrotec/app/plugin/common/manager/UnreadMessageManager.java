package com.cyrotec.app.plugin.common.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread message counts the IM delivery reports, by kind, and the listeners told of each
 * change.
 */
public class UnreadMessageManager {
    private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();

    private final List<UnreadUpdate> listeners = new CopyOnWriteArrayList<>();
    private volatile int sysUnread;
    private volatile int interactionUnread;
    private volatile int discountUnread;

    public static UnreadMessageManager getInstance() {
        return INSTANCE;
    }

    public int getSysUnread() {
        return sysUnread;
    }

    public int getInteractionUnread() {
        return interactionUnread;
    }

    public int getDiscountUnread() {
        return discountUnread;
    }

    public int getAllUnread() {
        return sysUnread + interactionUnread + discountUnread;
    }

    public void addUnreadListener(UnreadUpdate listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUnreadListener(UnreadUpdate listener) {
        listeners.remove(listener);
    }

    /** Called by the IM delivery with the new counts; every listener hears the new total. */
    public void setUnread(int sys, int interaction, int discount) {
        sysUnread = sys;
        interactionUnread = interaction;
        discountUnread = discount;
        for (UnreadUpdate listener : listeners) {
            listener.onUnreadUpdate(getAllUnread());
        }
    }

    public interface UnreadUpdate {
        void onUnreadUpdate(int unreadCount);
    }
}

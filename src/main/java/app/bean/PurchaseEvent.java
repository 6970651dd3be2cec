/*
 * Mutable value object that pairs a VIP-purchase flag with an event id string. Both are given at
 * construction and can be replaced through the setters.
 */
package app.bean;

public class PurchaseEvent {
    private boolean buyVip;
    private String eventId;

    public PurchaseEvent(boolean buyVip, String eventId){
        this.buyVip = buyVip;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isBuyVip() {
        return buyVip;
    }

    public void setBuyVip(boolean buyVip) {
        this.buyVip = buyVip;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}

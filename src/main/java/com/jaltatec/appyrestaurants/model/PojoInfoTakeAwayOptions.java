/*
 * Holds the restaurant's take-away flags as boxed Integers, where 1 means enabled. The nested enum
 * turns those flags into one delivery mode. Only the pick_up and delivery flags are consulted, and
 * any value other than 1 counts as off.
 */
package com.jaltatec.appyrestaurants.model;

public class PojoInfoTakeAwayOptions {

    private Integer take_away;
    private Integer pick_up;
    private Integer delivery;

    public enum OrderDelivery {PICKUP, DELIVERY, PICKUP_OR_DELIVERY;
        /**
         * Both pick_up and delivery at 1 give PICKUP_OR_DELIVERY, delivery alone gives DELIVERY,
         * and anything else gives PICKUP, including both at 0. The comparisons unbox, so a null
         * flag that gets evaluated throws.
         */
        public static OrderDelivery getOrderDelivery(final PojoInfoTakeAwayOptions options){
            if(options.getPick_up() == 1 && options.getDelivery() == 1){
                return PICKUP_OR_DELIVERY;
            } else if(options.getDelivery() == 1){
                return DELIVERY;
            }
            return PICKUP;
        }
    }

    public Integer getTake_away() {
        return take_away;
    }

    public void setTake_away(Integer take_away) {
        this.take_away = take_away;
    }

    public Integer getPick_up() {
        return pick_up;
    }

    public void setPick_up(Integer pick_up) {
        this.pick_up = pick_up;
    }

    public Integer getDelivery() {
        return delivery;
    }

    public void setDelivery(Integer delivery) {
        this.delivery = delivery;
    }

}

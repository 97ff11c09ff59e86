/*
 * Turns an array or list of Order objects into a Gson JsonArray with one JSON object per order.
 * All three public serialize methods end in createOrdersJsonArray. The Gson adapter form ignores
 * the type and context it is handed.
 */
package com.jaltatec.appyrestaurants.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jaltatec.appyrestaurants.model.Order;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderSerializer implements JsonSerializer<Order[]> {

    private static final String KEY_ITEM_ID = "objectId";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_INSTRUCTIONS = "specialInstructions";
    private static final String KEY_DATE = "date";

    @Override
    public JsonElement serialize(Order[] src, Type typeOfSrc, JsonSerializationContext context) {
        return createOrdersJsonArray(src);
    }

    public JsonArray serialize(Order[] src) {
        return createOrdersJsonArray(src);
    }

    public JsonArray serialize(ArrayList<Order> src){
        return createOrdersJsonArray(src.toArray(new Order[src.size()]));
    }

    /**
     * An empty input yields an empty array; the array must not be null, since its length is read.
     */
    private JsonArray createOrdersJsonArray(Order[] orders) {
        JsonArray jsonArray = new JsonArray();
        int ordersCount = orders.length;

        for (int i = 0; i < ordersCount; i++) {
            JsonObject jsonObject = createOrderJsonObject(orders[i]);
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Example: an order with notes "no salt" yields {objectId: its meal id, quantity: 1,
     * specialInstructions: "no salt", date: its date-time}. addProperty stores null notes or a
     * null date as JSON null.
     */
    private JsonObject createOrderJsonObject(Order order) {
        JsonObject jsonObject = new JsonObject();
        JsonPrimitive objectIdPrimitive = new JsonPrimitive(order.getMealID());
        jsonObject.add(KEY_ITEM_ID, objectIdPrimitive);
        // Each order entry always counts as a single item
        JsonPrimitive quantityPrimitive = new JsonPrimitive(1);
        jsonObject.add(KEY_QUANTITY, quantityPrimitive);
        jsonObject.addProperty(KEY_INSTRUCTIONS, order.getNotes());
        jsonObject.addProperty(KEY_DATE, order.getDateTime());
        return jsonObject;
    }
}

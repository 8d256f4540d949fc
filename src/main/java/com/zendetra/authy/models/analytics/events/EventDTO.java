/*
 * A mutable record written to JSON under the names in its SerializedName annotations. Every field
 * carries Expose, so a Gson set to honour only exposed fields still writes them all. The nested
 * Objects, Request and extra map are created with the record and have no setters, so callers fill
 * them through the getters instead of replacing them.
 */
package com.zendetra.authy.models.analytics.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics record as sent: what happened (event, level, message), who sent it (product,
 * time, request) and about what (objects: device, app, user), plus free extra values.
 */
public class EventDTO {

    @Expose @SerializedName("event") private String event;
    @Expose @SerializedName("level") private String level;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("product") private String product;
    @Expose @SerializedName("time") private String time;
    /**
     * The field starts non-null, so getObjects().getDevice() can be chained without a null check.
     */
    @Expose @SerializedName("objects") private Objects objects = new Objects();
    @Expose @SerializedName("request") private Request request = new Request();
    /**
     * Holds free key/value strings; a HashMap keeps no order, so keys may be written in any order.
     */
    @Expose @SerializedName("extra") private Map<String, String> extra = new HashMap<>();

    public String getEvent() { return event; }

    public void setEvent(String event) { this.event = event; }

    public String getLevel() { return level; }

    public void setLevel(String level) { this.level = level; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getProduct() { return product; }

    public void setProduct(String product) { this.product = product; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    public Objects getObjects() { return objects; }

    public Request getRequest() { return request; }

    public Map<String, String> getExtra() { return extra; }

    /**
     * Groups the device, app and user parts, each built by its no-argument constructor when
     * Objects is created.
     */
    public static class Objects {
        @Expose @SerializedName("device") private Device device = new Device();
        @Expose @SerializedName("app") private App app = new App();
        @Expose @SerializedName("user") private User user = new User();

        public Device getDevice() { return device; }

        public App getApp() { return app; }

        public User getUser() { return user; }
    }

    public static class Request {
        /**
         * The Java field is named id, but it is written under the JSON key "s_id".
         */
        @Expose @SerializedName("s_id") private String id;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }
    }
}

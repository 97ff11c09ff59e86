/*
 * Holds one coupon or message and moves it between memory and the local SQLite "coupons" table.
 * createTable makes the table, prepareContentValues turns an object into column values for a
 * write, and fromCursor rebuilds an object from a row. Both conversions cover the same eighteen
 * columns, so a new persisted field has to be added to the create statement and to both methods.
 * Several fields, such as user_id, created, modified, owner_id and the two _temp objects, are
 * never stored and come back unset after a round trip.
 */
package com.jaltatec.appyrestaurants.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * Entity for storing coupon/message data.
 * Used for interactions with SQLite database.
 */
public class PojoCouponsData implements Serializable {

    private static final long serialVersionUID = -227159166236035806L;

    /**
     * Holds the backend id, stored in the backend_id column, not the table's own autoincrement id
     * column.
     */
    private String id;
    private String user_id;
    private String name;
    private String short_desc;
    private String long_desc;
    private String expiry;
    private String created;
    private String banner;
    private String thumb;
    private String modified;
    /**
     * Plain Object fields that are neither persisted nor read from the database.
     */
    private Object thumb_temp;
    private Object banner_temp;
    /**
     * Boxed Integers so that an absent value can be stored as SQL NULL through ContentValues.
     */
    private Integer isMessage;
    private Integer expired;
    private String body;
    private String sent_at;
    private String image;
    private Integer owner_id;
    private Integer redeemed;
    private String design_style;
    private String font_color;
    private String full;
    private String more_info_link;
    /**
     * A primitive int, so it defaults to 0 and isMessageRead() is false until it is set to 1.
     */
    private int messageRead;

    public static final String TABLE = "coupons";

    public static final String COLUMN_IS_MESSAGE = "is_message";
    private static final String COLUMN_EXPIRE_AT = "expires_at";
    public static final String COLUMN_BACKEND_ID = "backend_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_SHORT_DESCRIPTION = "description_short";
    private static final String COLUMN_LONG_DESCRIPTION = "description_long";
    public static final String COLUMN_MESSAGE_SENT_AT = "message_sent_at";
    private static final String COLUMN_MESSAGE_BODY = "message_body";
    private static final String COLUMN_IS_EXPIRED = "is_expired";
    private static final String COLUMN_IS_REDEEMED = "is_redeemed";
    private static final String COLUMN_MESSAGE_IMAGE = "message_image";
    private static final String COLUMN_THUMBNAIL = "thumbnail_url";
    private static final String COLUMN_BANNER = "banner_url";
    public static final String COLUMN_MESSAGE_READ = "message_read";
    private static final String COLUMN_DESIGN_STYLE = "design_style";
    private static final String COLUMN_FULL = "full";
    private static final String COLUMN_MORE_INFO_LINK = "more_info_link";
    public static final String COLUMN_FONT_COLOR = "font_color";

    /**
     * Only backend_id, name, description_short and description_long are NOT NULL, so a write with
     * any of those fields null fails the constraint. The local id column is assigned by SQLite and
     * neither conversion method reads or writes it.
     */
    private static final String CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS "
            + TABLE
                + "(id integer primary key autoincrement, "
                + COLUMN_BACKEND_ID + " text not null, "
                + COLUMN_NAME + " text not null, "
                + COLUMN_SHORT_DESCRIPTION + " text not null, "
                + COLUMN_LONG_DESCRIPTION + " text not null, "
                + COLUMN_MESSAGE_BODY + " text, "
                + COLUMN_MESSAGE_SENT_AT + " text, "
                + COLUMN_EXPIRE_AT + " text, "
                + COLUMN_THUMBNAIL + " text, "
                + COLUMN_BANNER + " text, "
                + COLUMN_MESSAGE_IMAGE + " text, "
                + COLUMN_IS_MESSAGE + " integer, "
                + COLUMN_IS_REDEEMED + " integer, "
                + COLUMN_IS_EXPIRED + " integer, "
                + COLUMN_MESSAGE_READ + " integer, "
                + COLUMN_DESIGN_STYLE + " text, "
                + COLUMN_FULL + " text, "
                + COLUMN_MORE_INFO_LINK + " text, "
                + COLUMN_FONT_COLOR + " text)";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and setters
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getLong_desc() {
        return long_desc;
    }

    public void setLong_desc(String long_desc) {
        this.long_desc = long_desc;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public Object getThumb_temp() {
        return thumb_temp;
    }

    public void setThumb_temp(Object thumb_temp) {
        this.thumb_temp = thumb_temp;
    }

    public String getMore_info_link() {
        return more_info_link;
    }

    public void setMore_info_link(String more_info_link) {
        this.more_info_link = more_info_link;
    }

    public String getDesign_style() {
        return design_style;
    }

    public void setDesign_style(String design_style) {
        this.design_style = design_style;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public Object getBanner_temp() {
        return banner_temp;
    }

    public void setBanner_temp(Object banner_temp) {
        this.banner_temp = banner_temp;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public Integer getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Integer owner_id) {
        this.owner_id = owner_id;
    }

    public Integer getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(Integer isMessage) {
        this.isMessage = isMessage;
    }

    public String getSent_at() {
        return sent_at;
    }

    public void setSent_at(String sent_at) {
        this.sent_at = sent_at;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(Integer redeemed) {
        this.redeemed = redeemed;
    }

    public Integer getExpired() {
        return expired;
    }

    public void setExpired(Integer expired) {
        this.expired = expired;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Unboxes the Integer, so it needs the field to be non-null; fromCursor always sets it through
     * getInt. Only the value 1 counts as true, so 2 or -1 give false.
     */
    public boolean isMessage() {
        return isMessage == 1;
    }

    /**
     * Same rule as isMessage: true only for exactly 1, and the boxed field must be non-null.
     */
    public boolean isExpired() {
        return expired == 1;
    }

    /**
     * Same rule again: true only for exactly 1, and the boxed field must be non-null.
     */
    public boolean isRedeemed() {
        return redeemed == 1;
    }

    public boolean isMessageRead() {
        return messageRead == 1;
    }

    /**
     * Stored as an int flag rather than a boolean so it maps straight onto the integer
     * message_read column.
     */
    public void setMessageRead(int messageRead) {
        this.messageRead = messageRead;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods to work with SQLite database
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Transform cursor to single data object
     */
    public static PojoCouponsData fromCursor(Cursor cursor) {
        final PojoCouponsData data = new PojoCouponsData();
        // The backend_id column fills id, matching what prepareContentValues writes from id.
        data.id = cursor.getString(cursor.getColumnIndex(COLUMN_BACKEND_ID));
        data.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        data.short_desc = cursor.getString(cursor.getColumnIndex(COLUMN_SHORT_DESCRIPTION));
        data.long_desc = cursor.getString(cursor.getColumnIndex(COLUMN_LONG_DESCRIPTION));
        data.expiry = cursor.getString(cursor.getColumnIndex(COLUMN_EXPIRE_AT));
        data.body = cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_BODY));
        data.sent_at = cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_SENT_AT));
        data.expired = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_EXPIRED));
        data.isMessage = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_MESSAGE));
        data.redeemed = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_REDEEMED));
        data.thumb = cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL));
        data.banner = cursor.getString(cursor.getColumnIndex(COLUMN_BANNER));
        data.image = cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_IMAGE));
        // Writes the primitive field directly; no public setter reads an int from the cursor.
        data.messageRead = cursor.getInt(cursor.getColumnIndex(COLUMN_MESSAGE_READ));
        data.design_style = cursor.getString(cursor.getColumnIndex(COLUMN_DESIGN_STYLE));
        data.full = cursor.getString(cursor.getColumnIndex(COLUMN_FULL));
        data.font_color = cursor.getString(cursor.getColumnIndex(COLUMN_FONT_COLOR));
        data.more_info_link = cursor.getString(cursor.getColumnIndex(COLUMN_MORE_INFO_LINK));
        return data;
    }

    public static void createTable(SQLiteDatabase db){
        // IF NOT EXISTS makes repeated calls harmless, but it never changes an existing table, so
        // a column added later will not appear in a table that is already there.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Builds the column values for an insert or update. The local id column is not included, so an
     * insert lets SQLite assign it. A null Integer flag is stored as NULL, while messageRead
     * always writes 0 or its set value.
     */
    public ContentValues prepareContentValues(){
        final ContentValues cv = new ContentValues();
        // The object's id goes into backend_id, which fromCursor reads back into id.
        cv.put(COLUMN_BACKEND_ID, this.id);
        cv.put(COLUMN_NAME, this.name);
        cv.put(COLUMN_SHORT_DESCRIPTION, this.short_desc);
        cv.put(COLUMN_LONG_DESCRIPTION, this.long_desc);
        cv.put(COLUMN_EXPIRE_AT, this.expiry);
        cv.put(COLUMN_IS_MESSAGE, this.isMessage);
        cv.put(COLUMN_MESSAGE_BODY, this.body);
        cv.put(COLUMN_MESSAGE_SENT_AT, this.sent_at);
        cv.put(COLUMN_MESSAGE_IMAGE, this.image);
        cv.put(COLUMN_IS_REDEEMED, this.redeemed);
        cv.put(COLUMN_IS_EXPIRED, this.expired);
        cv.put(COLUMN_THUMBNAIL, this.thumb);
        cv.put(COLUMN_BANNER, this.banner);
        cv.put(COLUMN_MESSAGE_READ, this.messageRead);
        cv.put(COLUMN_DESIGN_STYLE, this.design_style);
        cv.put(COLUMN_FULL, this.full);
        cv.put(COLUMN_FONT_COLOR, this.font_color);
        cv.put(COLUMN_MORE_INFO_LINK, this.more_info_link);
        return cv;
    }

}

/*
 * SQLite helper for the app's local data. getInstance builds a single instance on the application
 * context. onCreate makes three tables: one saved login, the chosen home shortcuts, and a goods
 * table whose text columns come from a column list. Goods rows are converted to and from
 * GoodsItemBean with Gson: toValues serialises a bean and copies the field for each column, and
 * queryItems rebuilds a JSON object per row and deserialises it. key maps each column name to a
 * field name.
 */
package com.example.kingnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.kingnew.model.Constants;
import com.example.kingnew.util.number.DecimalFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.kingnew.dian.GoodsItemBean;
import me.kingnew.dian.TubiaoChose;
import me.kingnew.dian.User;

/**
 * 本地数据库：登录账号、首页快捷功能、商品（列见 Constants.GOODITEM_ALL_CLOUM，另有 BAR_CODE、INPUT_CODE）
 */
public class AccountManager extends SQLiteOpenHelper {
    /**
     * This list is used as is in both CREATE TABLE and SELECT, so its order fixes the cursor
     * column indexes that queryItems pairs with COLUMN_NAMES.
     */
    private static final String COLUMNS = Constants.GOODITEM_ALL_CLOUM + ", BAR_CODE, INPUT_CODE";
    /**
     * Splitting on a comma plus optional spaces gives bare column names, and key() also trims each
     * one.
     */
    private static final String[] COLUMN_NAMES = COLUMNS.split(", *");
    private static AccountManager instance;
    private final Gson gson = new Gson();

    private AccountManager(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number alone runs no
        // migration.
        super(context, Constants.DB_NAME, null, 1);
    }

    public static synchronized AccountManager getInstance(Context context) {
        // The singleton holds the application context, not the caller's Activity.
        if (instance == null) instance = new AccountManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (USER_ID TEXT, USER_NAME TEXT, PASSWORD TEXT)");
        db.execSQL("CREATE TABLE tubiao_chose (ISCHOSENAME TEXT)");
        // Every goods column is TEXT: each comma becomes " TEXT," and a final " TEXT" is appended,
        // so "A, B" becomes "A TEXT, B TEXT".
        db.execSQL("CREATE TABLE goods (" + COLUMNS.replace(",", " TEXT,") + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存登录账号（只保留一个），密码编码后保存 */
    public void saveAccount(String userId, String userName, String password) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps at most one login row, which getUser reads with LIMIT 1.
        db.delete("user", null, null);
        ContentValues values = new ContentValues();
        values.put("USER_ID", userId);
        values.put("USER_NAME", userName);
        // password must not be null. Its UTF-8 bytes go through DecimalFormatter.encode, and that
        // encoded text is what getUser later returns, not the plain password.
        values.put("PASSWORD", DecimalFormatter.encode(password.getBytes(StandardCharsets.UTF_8)));
        db.insert("user", null, values);
    }

    /** 保存的账号，没有时返回 null */
    public User getUser() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT USER_ID, USER_NAME, PASSWORD FROM user LIMIT 1", null)) {
            // Column 2 is the PASSWORD value exactly as stored, still encoded.
            return c.moveToFirst() ? new User(c.getString(0), c.getString(1), c.getString(2)) : null;
        }
    }

    public void clearLoginInfo() {
        getWritableDatabase().delete("user", null, null);
    }

    public List<TubiaoChose> getChosenIcons() {
        List<TubiaoChose> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT ISCHOSENAME FROM tubiao_chose", null)) {
            while (c.moveToNext()) list.add(new TubiaoChose(c.getString(0)));
        }
        return list;
    }

    /** 用 icons 替换已选的快捷功能 */
    public void saveChosenIcons(List<TubiaoChose> icons) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts run in one transaction, so an exception part way through
        // leaves the previous shortcuts in place.
        db.beginTransaction();
        try {
            db.delete("tubiao_chose", null, null);
            for (TubiaoChose icon : icons) {
                ContentValues values = new ContentValues();
                values.put("ISCHOSENAME", icon.getIschosename());
                db.insert("tubiao_chose", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 用服务器的商品列表替换本地商品 */
    public void saveGoodsItems(List<GoodsItemBean> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The whole goods table is replaced in one transaction, so an exception rolls it back
            // to its previous contents.
            db.delete("goods", null, null);
            for (GoodsItemBean item : items) db.insert("goods", null, toValues(item));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateItem(GoodsItemBean item) {
        // Rewrites every column of the row matching the bean's ITEM_ID; if no row matches, nothing
        // is inserted.
        getWritableDatabase().update("goods", toValues(item), "ITEM_ID = ?", new String[]{item.getItemId()});
    }

    public void resetGoodsChoiceNumbers() {
        ContentValues values = new ContentValues();
        // Stored as the text "0" to match the TEXT column type.
        values.put("CHOICE_NUM", "0");
        getWritableDatabase().update("goods", values, null, null);
    }

    public List<GoodsItemBean> queryItemsByCategoryIds(String[] categoryIds) {
        StringBuilder in = new StringBuilder();
        // One placeholder per id: three ids give CATEGORY_ID IN (?,?,?). An empty array gives IN
        // (), which SQLite accepts and which matches no row.
        for (int i = 0; i < categoryIds.length; i++) in.append(i == 0 ? "?" : ",?");
        return queryItems("CATEGORY_ID IN (" + in + ")", categoryIds);
    }

    /** 条码或二维码 */
    public List<GoodsItemBean> queryItemsByCode(String code) {
        return queryItems("BAR_CODE = ?", new String[]{code});
    }

    /** 电子秤条码：13 位时第 3-7 位是商品的秤码（INPUT_CODE），否则整个码即秤码 */
    public List<GoodsItemBean> queryItemsByInputCode(String scaleCode) {
        // For example, 2012345000109 has 13 characters, so characters at indexes 2 to 6, 12345,
        // are looked up; a 5-digit code is used unchanged.
        String inputCode = scaleCode.length() == 13 ? scaleCode.substring(2, 7) : scaleCode;
        return queryItems("INPUT_CODE = ?", new String[]{inputCode});
    }

    /** 启用的商品中名称、拼音、条码或秤码含 keyword 的（空 keyword 为全部启用商品） */
    public List<GoodsItemBean> queryItemsByKeyword(String keyword) {
        // The keyword is wrapped in % wildcards and bound as a parameter, so any % or _ in it
        // still acts as a wildcard.
        String like = "%" + keyword + "%";
        return queryItems("STATUS = '1' AND (NAME LIKE ? OR PIN_YIN LIKE ? OR BAR_CODE LIKE ? OR INPUT_CODE LIKE ?)",
                new String[]{like, like, like, like});
    }

    private List<GoodsItemBean> queryItems(String where, String[] args) {
        List<GoodsItemBean> list = new ArrayList<>();
        // where is always a fixed string from this class's own methods, and all values go in
        // through args.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM goods WHERE " + where, args)) {
            while (c.moveToNext()) {
                JsonObject json = new JsonObject();
                // Cursor column i is COLUMN_NAMES[i] because the SELECT lists COLUMNS in that
                // order; each value is added as a string under the field name from key.
                for (int i = 0; i < COLUMN_NAMES.length; i++) json.addProperty(key(COLUMN_NAMES[i]), c.getString(i));
                list.add(gson.fromJson(json, GoodsItemBean.class));
            }
        }
        return list;
    }

    private ContentValues toValues(GoodsItemBean item) {
        JsonObject json = gson.toJsonTree(item).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (String column : COLUMN_NAMES) {
            JsonElement value = json.get(key(column));
            // A field missing from the JSON tree, as Gson leaves out null fields by default, is
            // stored as an empty string, not NULL.
            values.put(column, value == null ? "" : value.getAsString());
        }
        return values;
    }

    /** 列名转 Gson 键名：ONE_IMAGE_URL -> oneImageUrl */
    private static String key(String column) {
        // For example, " BAR_CODE" is trimmed and lowercased to bar_code, split into bar and code,
        // and joined as barCode; a name with one part stays as it is.
        StringBuilder sb = new StringBuilder();
        for (String part : column.trim().toLowerCase().split("_")) {
            sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return sb.toString();
    }
}

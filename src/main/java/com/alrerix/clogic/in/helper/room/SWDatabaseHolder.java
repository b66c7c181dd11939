/*
 * Keeps one process-wide SQLite helper for the sw_pay order table and exposes it through PayDao,
 * which inserts rows, lists them by user and deletes them by order id. initialize must run before
 * getDao, which returns null until then. Repeated initialize calls keep the first helper. Rows are
 * keyed by orderId, so saving the same order again replaces the row instead of adding one.
 */
package com.alrerix.clogic.in.helper.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地订单数据库 (SQLite), 在 SWApplication.onCreate 中初始化.
 */
public class SWDatabaseHolder {

    private static final SWDatabaseHolder instance = new SWDatabaseHolder();
    private PayDao dao;

    public static SWDatabaseHolder getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (dao == null) {
            // The application context is used so the helper does not keep an Activity alive. The
            // database file is opened at schema version 1.
            dao = new PayDao(new SQLiteOpenHelper(context.getApplicationContext(), "sw_pay.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE sw_pay (orderId TEXT PRIMARY KEY, userId TEXT, price TEXT, payType TEXT)");
                }

                // With a single schema version there is nothing to migrate, so this hook does
                // nothing.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
        }
    }

    public PayDao getDao() {
        return dao;
    }

    public static class PayDao {
        private final SQLiteOpenHelper helper;

        PayDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public void insert(SWPayOrderEntity entity) {
            ContentValues values = new ContentValues();
            values.put("orderId", entity.getOrderId());
            values.put("userId", entity.getUserId());
            values.put("price", entity.getPrice());
            values.put("payType", entity.getPayType());
            // CONFLICT_REPLACE overwrites an existing row with the same orderId instead of
            // failing. For example, saving order A again with a new price still leaves one row for
            // A, now with the new price.
            helper.getWritableDatabase().insertWithOnConflict("sw_pay", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * 该用户保存的订单.
         */
        public List<SWPayOrderEntity> getAll(String userId) {
            List<SWPayOrderEntity> list = new ArrayList<>();
            Cursor cursor = helper.getReadableDatabase().query("sw_pay", null, "userId = ?", new String[]{userId}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    SWPayOrderEntity entity = new SWPayOrderEntity();
                    entity.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow("orderId")));
                    entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                    entity.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("price")));
                    entity.setPayType(cursor.getString(cursor.getColumnIndexOrThrow("payType")));
                    list.add(entity);
                }
            } finally {
                // The cursor is closed even when a column lookup throws partway through the loop.
                cursor.close();
            }
            return list;
        }

        /**
         * 删除订单, 返回删除的行数.
         */
        public int delete(String orderId) {
            // Returns 0 when no row matches, for example when an order was already deleted.
            return helper.getWritableDatabase().delete("sw_pay", "orderId = ?", new String[]{orderId});
        }
    }
}

package com.alrerix.clogic.in.helper.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
            dao = new PayDao(new SQLiteOpenHelper(context.getApplicationContext(), "sw_pay.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE sw_pay (orderId TEXT PRIMARY KEY, userId TEXT, price TEXT, payType TEXT)");
                }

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

        public void insert(SWPayEntity2 entity) {
            ContentValues values = new ContentValues();
            values.put("orderId", entity.getOrderId());
            values.put("userId", entity.getUserId());
            values.put("price", entity.getPrice());
            values.put("payType", entity.getPayType());
            helper.getWritableDatabase().insertWithOnConflict("sw_pay", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}

/*
 * Keeps the locally saved YSDK orders in one SQLite table keyed by orderId, behind a lazily
 * created singleton. The first getInstance() builds the open helper from SWApplication.context, so
 * that field must already be set. PayDao maps PayEntity objects to text columns and back. Lookups,
 * deletes and listings go straight to the database each time, with no cache in between.
 */
package com.teltavio.template.roomx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrerix.clogic.out.SWApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * YSDK 渠道的本地订单库 (SQLite), 以 orderId 为主键; 第一次使用时用 SWApplication.context 打开.
 */
public class PayDatabaseManager {

    private static PayDatabaseManager instance;
    private final PayDao payDao;

    private PayDatabaseManager() {
        // The helper creates or opens the database file only on the first getWritableDatabase or
        // getReadableDatabase call, not here.
        payDao = new PayDao(new SQLiteOpenHelper(SWApplication.context.getApplicationContext(), "ysdk_pay.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created; every column is stored as
                // TEXT, including price.
                db.execSQL("CREATE TABLE ysdk_pay (orderId TEXT PRIMARY KEY, userId TEXT, platform TEXT, price TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot build two helpers on
     * the same file.
     */
    public static synchronized PayDatabaseManager getInstance() {
        if (instance == null) {
            instance = new PayDatabaseManager();
        }
        return instance;
    }

    public PayDao getPayDao() {
        return payDao;
    }

    public static class PayDao {
        private final SQLiteOpenHelper helper;

        PayDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public void insert(PayEntity entity) {
            ContentValues values = new ContentValues();
            values.put("orderId", entity.getOrderId());
            values.put("userId", entity.getUserId());
            values.put("platform", entity.getPlatform());
            values.put("price", entity.getPrice());
            // With CONFLICT_REPLACE, saving an orderId that already exists leaves a single row
            // holding the newest values, instead of failing.
            helper.getWritableDatabase().insertWithOnConflict("ysdk_pay", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public List<PayEntity> getAll() {
            // A null selection returns every row, in no guaranteed order.
            return query(null, null);
        }

        /** 没有这个订单时返回 null */
        public PayEntity findByOrderId(String orderId) {
            List<PayEntity> list = query("orderId = ?", new String[]{orderId});
            // orderId is the primary key, so at most one row can match.
            return list.isEmpty() ? null : list.get(0);
        }

        public void deleteById(String orderId) {
            helper.getWritableDatabase().delete("ysdk_pay", "orderId = ?", new String[]{orderId});
        }

        private List<PayEntity> query(String selection, String[] args) {
            List<PayEntity> list = new ArrayList<>();
            // try-with-resources closes the cursor even if a column lookup throws.
            try (Cursor c = helper.getReadableDatabase().query("ysdk_pay", null, selection, args, null, null, null)) {
                while (c.moveToNext()) {
                    PayEntity entity = new PayEntity();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, rather than reading from index -1.
                    entity.setOrderId(c.getString(c.getColumnIndexOrThrow("orderId")));
                    entity.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                    entity.setPlatform(c.getString(c.getColumnIndexOrThrow("platform")));
                    entity.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
                    list.add(entity);
                }
            }
            return list;
        }
    }
}

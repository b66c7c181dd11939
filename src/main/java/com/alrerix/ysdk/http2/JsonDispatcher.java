/*
 * Runs HTTP sends off the calling thread: execute hands the request parameters to a shared pool,
 * where HttpRequester.send runs and its reply is only written to the log. Callers get nothing back
 * and cannot tell when or whether the send finished.
 */
package com.alrerix.ysdk.http2;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.ysdk.adapter.BigDecimalAdapter;
import com.alrerix.ysdk.adapter.BooleanAdapter;
import com.alrerix.ysdk.adapter.DoubleAdapter;
import com.alrerix.ysdk.adapter.FloatAdapter;
import com.alrerix.ysdk.adapter.IntegerAdapter;
import com.alrerix.ysdk.adapter.LongAdapter;
import com.alrerix.ysdk.adapter.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JsonDispatcher {

    /**
     * Five worker threads are shared by every call; further requests wait in the pool's queue
     * until a thread is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        new GsonBuilder()
                .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
                .create();
    }

    public static void execute(final RequestParams params) {
        dispatch(0, params);
    }

    /**
     * Queues one task per call and returns at once; the task's log line includes the string form
     * of whatever send returns.
     */
    private static void dispatch(int type, final RequestParams params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("dev-test","cps-return: 请求返回数据："+HttpRequester.send(params));
            }
        });

    }


}

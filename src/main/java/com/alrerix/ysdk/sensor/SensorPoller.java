/*
 * Reports device orientation to the server on a timer: startPolling reads an interval in seconds
 * from the init result and schedules PollTask, which calls poll on each tick. poll installs a
 * callback and registers a rotation-vector listener; the first sensor event stores azimuth, pitch
 * and roll in degrees and fires the callback once, which uploads them as an "online"
 * LogsTimePointRequest. When the upload succeeds or fails, stopListening unregisters and clears
 * the flags, so the next tick waits for a fresh reading. The angle fields, callback and flags are
 * shared between the timer thread and sensor callbacks.
 */
package com.alrerix.ysdk.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.init.InitResult;

import java.util.Timer;
import java.util.TimerTask;

public class SensorPoller {
     /**
      * Set when the callback has run for the current listening round, so further sensor events in
      * that round do not upload again; reset by stopListening.
      */
     private boolean notified = false;
     @SuppressLint("StaticFieldLeak")
     private static SensorPoller instance;

     private SensorPoller(Activity activity) {
          this.activity = activity;
     }

     /**
      * Only the first caller's activity is kept; later calls return the same instance whatever
      * activity they pass.
      */
     public static SensorPoller getInstance(Activity activity) {
          if (instance == null) {
               synchronized (SensorPoller.class) {
                    if (instance == null) {
                         instance = new SensorPoller(activity);
                    }
               }
          }
          return instance;
     }

     private final Activity activity;
     /**
      * The angles start at "0" and keep the last reading between rounds, so an upload made without
      * a sensor sends either zeros or earlier values.
      */
     private String azimuth = "0"; //方位角
     private String pitch = "0"; //俯仰角
     private String roll = "0"; //横滚角

     private SensorManager sensorManager;
     private SensorEventListener listener;
     private Runnable callback;
     private boolean listening;

     // 设置数据就绪后的回调
     private void setCallback(Runnable callback) {
          LogUtil.debug("listenSensorValue ========== ");
          this.callback = callback;
     }

     // 取消监听
     private void stopListening(Activity activity) {
          // Flags are cleared before the null check so a later poll starts a new round even when
          // nothing was registered.
          notified = false;
          listening = false;
          if (sensorManager == null || listener == null) {
               return;
          }
          sensorManager.unregisterListener(listener);
     }

     //监听数据变化
     private void startListening(Activity activity) {
          if (sensorManager == null) {
               sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);//获取 SensorManager 管理器
          }
          // With no sensor service, or below with no rotation-vector sensor, the callback runs at
          // once and listening stays false, so the report is still uploaded with the stored
          // angles.
          if (sensorManager == null) {
               if (callback != null) {
                    callback.run();
               }
               return;
          }

          Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR); //旋转向量传感器
          if (rotationSensor == null) {
               if (callback != null) {
                    callback.run();
               }
               return;
          }
          if (listener == null) {
               listener = new SensorEventListener() {
                    // 数据发生变化时回调该方法，event.values[]即为数据。
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                         if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) { //获取旋转向量
                              // The rotation vector becomes a 3x3 matrix, then getOrientation
                              // yields azimuth, pitch and roll in radians, converted here to
                              // degrees; a value near π/2 becomes about 90.
                              float[] R = new float[9];
                              SensorManager.getRotationMatrixFromVector(R, event.values);
                              float[] orientationValues = new float[3];
                              SensorManager.getOrientation(R, orientationValues);
                              azimuth = String.valueOf(Math.toDegrees(orientationValues[0]));
                              pitch = String.valueOf(Math.toDegrees(orientationValues[1]));
                              roll = String.valueOf(Math.toDegrees(orientationValues[2]));
                         }
                         // Fires the callback on the first event after each registration only;
                         // notified stays true until stopListening resets it.
                         if (callback != null && !notified){  notified = true;   callback.run(); }
                    }
                    // 数据精度发生变化，传递的参数为Sensor对象和变化后的精度
                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {  }
               };
          }
          // 1.注册监听器  2.传感器  3. SENSOR_DELAY_NORMAL：默认频率
          sensorManager.registerListener(listener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
          listening = true;
     }

     public void poll() {
          if (activity == null) {
               return;
          }
          // The callback is replaced on every poll and reads the angle fields when it runs, not
          // when it is set.
          setCallback(new Runnable() {  //传感器数据就绪后，通过接口上传到服务器
               @Override
               public void run() {
                    LogUtil.debug("listenSensorValue  run ... ");
                    LogsTimePointRequest request=new LogsTimePointRequest(activity,"online",azimuth,pitch,roll);
                    RequestClient.requestWithLoading(request, new ICallback<String>() {
                         @Override
                         public void onPositive(String data) {
                              Log.i("SwPilingHelper", "onPositive: 打点成功");
                              Log.i("SwPilingHelper", "onPositive: 打点数据 = "+request.toString());
                              LogUtil.debug("onPositive: 打点成功");
                              //打点成功后 取消传感器监听
                              stopListening(activity);
                         }
                         @Override
                         public void onNegative(Bundle bundle) {
                              Log.i("SwPilingHelper", "onPositive: 打点失败");
                              LogUtil.debug("onPositive: 打点失败");
                              // Failure also ends the round, so the next tick registers again and
                              // waits for a fresh reading.
                              stopListening(activity);
                         }
                    }, false);

               }
          });
          // When startPolling has already registered, the first tick only installs the callback
          // and the pending first event triggers the upload.
          if (!listening) {
               startListening(activity);
          }
     }

     //开始轮询
     private Timer timer;
     private PollTask pollTask;
     public void startPolling() {
          Log.i("SwPilingHelper", "startPolling: ........");
          InitResult initResult = ActivationManager.getInstance().getInitResult();
          // Without an init result, or with an empty or "0" time point, polling is not started and
          // any existing timer is left running.
          if(initResult!=null){
               if(TextUtils.isEmpty(initResult.getTimePoint())){
                    return;
               }
               if("0".equals(initResult.getTimePoint())){
                    return;
               }
               // The interval is in seconds: "30" gives a period of 30 × 1000 = 30000 ms. Parsing
               // sits outside the try, so a non-numeric value throws from this method.
               int timePoint = Integer.parseInt(initResult.getTimePoint()) ;
               // Clears any earlier timer and listener first, since a cancelled Timer or TimerTask
               // cannot be scheduled again.
               stopPolling();  //先取消之前的
               try {
                    startListening(activity);
                    if (timer == null) {
                         timer = new Timer();
                    }
                    if (pollTask == null) {
                         pollTask = new PollTask();
                    }
                    timer.schedule(pollTask, 0, timePoint *1000L);
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
     }
     //结束轮询
     public void stopPolling() {
          Log.i("SwPilingHelper", "stopPolling: ........");
          stopListening(activity);
          try {
               if (timer != null) {
                    timer.cancel();
                    // Nulling the cancelled timer and task lets the next startPolling create new
                    // ones; scheduling the old ones would throw IllegalStateException.
                    timer = null;
               }
               if (pollTask != null) {
                    pollTask.cancel();
                    pollTask = null;
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     // 定时上传传感器数据
     private class PollTask extends TimerTask {
          @Override
          public void run() {
               try {
                    // Exceptions are caught so one failed poll does not end the timer thread and
                    // stop later ticks.
                    poll();
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
     }


}

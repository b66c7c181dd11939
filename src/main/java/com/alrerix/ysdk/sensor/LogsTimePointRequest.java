/*
 * Describes the timed report sent to the message/logsTimePoint action: it carries a point label
 * and three orientation readings as strings, adds the stored user id and, when a role is active,
 * the role and server details. SensorPoller builds one per upload with point "online".
 */
package com.alrerix.ysdk.sensor;

import android.content.Context;

import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class LogsTimePointRequest  extends BaseRequest {
     private final String point;//打点行为：online=在线
     /**
      * Heading, tilt and roll arrive already as text; SensorPoller passes azimuth, pitch and roll
      * in degrees, in that order.
      */
     private final String sensorHeading;
     private final String sensorTilt;
     private final String sensorRoll;

     public LogsTimePointRequest(Context context,String point, String sensorHeading, String sensorTilt, String sensorRoll) {
          super(context);
          this.point = point;
          this.sensorHeading=sensorHeading;
          this.sensorTilt=sensorTilt;
          this.sensorRoll=sensorRoll;
     }

     @Override
     protected ParamMap buildBaseParams() {
          // Starts from the shared base parameters and layers the report fields on top.
          ParamMap map = super.buildBaseParams();
          map.putIfNotEmpty("rid", SpUtil.getUserId(context));
          map.putIfNotEmpty("point",point);
          map.putIfNotEmpty("sensorheading",sensorHeading);
          map.putIfNotEmpty("sensortilt",sensorTilt);
          map.putIfNotEmpty("sensorroll",sensorRoll);
          // Role fields are read when the parameters are built, not when the request is
          // constructed, so a role set or cleared in between still affects what is sent; with no
          // role only the user and sensor fields are added.
          SWRoleEntity roleEntity = ActivationManager.getInstance().getRoleEntity();
          if (roleEntity != null) {
               map.putIfNotEmpty("roleid", roleEntity.getRoleId());
               map.putIfNotEmpty("rolename", roleEntity.getRoleName());
               map.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
               map.putIfNotEmpty("serverid", roleEntity.getServerId());
               map.putIfNotEmpty("servername", roleEntity.getServerName());
               map.putIfNotEmpty("viplevel", roleEntity.getVipLevel());
          }
          return map;
     }

     @Override
     public String getPath() {
          return getCommonUrl().concat("ct=message&ac=logsTimePoint");
     }

     @Override
     public String toString() {
          // Reads the user id again at call time, so the logged rid can differ from the one sent
          // if it changed in between.
          String userId = SpUtil.getUserId(context);
          return "LogsTimePointRequest{" +
                  "point='" + point + '\'' +
                  ", sensorHeading='" + sensorHeading + '\'' +
                  ", sensorTilt='" + sensorTilt + '\'' +
                  ", sensorRoll='" + sensorRoll + '\'' +
                  ", rid='" + userId + '\'' +
                  '}';
     }
}

/*
 * Finds resource ids by name in the current package through Resources.getIdentifier, and uses
 * SWApplication.context when the given context is null. The two private helpers do the same lookup
 * with their arguments in different orders, (name, type) and (type, name), so callers must match
 * the right one. getIdentifier returns 0 for an unknown name. getStringText and getColorValue pass
 * that id to getString, which throws Resources.NotFoundException for 0.
 */
package com.alrerix.ysdk.common;

import android.content.Context;

import com.alrerix.clogic.out.SWApplication;

public class ResourceUtil {



    public static int getStringId(Context context, String name) {
        return getIdByType(context, name, "string");
    }

    public static int getIdResId(Context context, String name) {
        return getIdByType(context, name, "id");
    }


    public static int getStringResId(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }

        return getIdByTypeName(context, "string", name);
    }

    public static String getColorValue(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int colorId=getColorId(context,name);
        return context.getResources().getString(colorId);

    }





    public static int getLayoutId(Context context, String name) {
        return getIdByType(context, name, "layout");
    }

    public static int getAnimatorId(Context context, String name) {
        return getIdByType(context, name, "animator");
    }

    public static int getAnimId(Context context, String name) {
        return getIdByType(context, name, "anim");
    }

    private static int getIdByTypeName(Context context, String type, String name) {
        if (context == null) {
            context = SWApplication.context;
        }

        return context.getResources().getIdentifier(name, type, context.getPackageName());

    }

    public static String getStringText(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int stringId= getStringResId(context,name);

        return context.getResources().getString(stringId);

    }

    public static int getColorId(Context context, String name) {
        return getIdByTypeName(context, "color", name);
    }


    private static int getIdByType(Context context, String name, String type) {
        if (context == null) {
            context = SWApplication.context;
        }

        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByType(context, name, "drawable");
    }
}

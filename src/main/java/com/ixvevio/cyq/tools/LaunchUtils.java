/*
 * Parses an intent URI and starts the resulting activity only when it resolves to at least one
 * activity and every match is exported, returning whether a launch was attempted. The selector and
 * URI-grant flags are cleared before resolving, so the checked intent is the one started.
 */
package com.ixvevio.cyq.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URISyntaxException;
import java.util.List;

public class LaunchUtils {

    /**
     * 按 uri 解析出的 Intent 启动对应的 Activity
     * @param context   上下文
     * @param uri       Intent uri
     * @param flag      传给 Intent.parseUri 的解析标记
     * @return          找到可处理的 Activity 并已启动时返回 true
     */
    public static boolean launchMZG(Context context,String uri,int flag){
        boolean res = false;

        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, flag);
            if(null != intent){
                // Dropping the selector makes resolution and launch use this intent's own
                // component and action.
                intent.setSelector(null);
                // Clears the URI grant flags so the started activity gets none of this app's URI
                // permissions.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);
                // A null or empty match list returns false; one non-exported match blocks the
                // launch.
                if (null != matches && !matches.isEmpty() && allExported(matches)) {
                    res = true;
                    // Lets the launch work from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (URISyntaxException e) {
            // A malformed URI leaves the result false.
            e.printStackTrace();
        }

        return res;
    }

    private static boolean allExported(List<ResolveInfo> matches) {
        for (ResolveInfo info : matches) {
            // A match with no activity info counts as not exported.
            if (null == info.activityInfo || !info.activityInfo.exported) {
                return false;
            }
        }
        return true;
    }

}

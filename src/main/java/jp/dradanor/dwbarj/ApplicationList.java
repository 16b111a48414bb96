/*
 * Lists the launcher-visible activities of other apps, sorted by display label, as four parallel
 * public arrays indexed 0 to registCount - 1; all work happens in the constructor, so the fields
 * are a snapshot taken then.
 */
package jp.dradanor.dwbarj;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 起動できるアプリをレジスタリングするクラス
 */
public class ApplicationList {

    // レジストリ数
    public int registCount = 0;
    /**
     * Null only until a constructor finishes; afterwards each array holds exactly registCount
     * entries, zero-length when nothing matched.
     */
    public String[] packageName = null;
    public String[] activityName = null;
    public String[] applicationName = null;
    public Drawable[] applicationIcon = null;

    public ApplicationList(PackageManager pmgr) {
        // This intent selects the activities the home screen lists as apps.
        this(pmgr, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Registers the activities that answer the intent. The arrays are filled in label order, so
     * one index points to the same app in all of them.
     */
    protected ApplicationList(PackageManager pmgr, Intent intent) {
        List<ResolveInfo> infos = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : pmgr.queryIntentActivities(intent, 0)) {
            // Drops this app's own activities so it never lists itself.
            if (!info.activityInfo.packageName.equals(WakeUpList.MY_PACKAGE))
                infos.add(info);
        }
        // アプリ名でソート
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pmgr));

        registCount = infos.size();
        packageName = new String[registCount];
        activityName = new String[registCount];
        applicationName = new String[registCount];
        applicationIcon = new Drawable[registCount];

        for (int i = 0; i < registCount; i++) {
            ResolveInfo info = infos.get(i);
            packageName[i] = info.activityInfo.packageName;
            activityName[i] = info.activityInfo.name;
            // Labels and icons are loaded once here, so readers of the arrays need no further
            // PackageManager calls.
            applicationName[i] = info.loadLabel(pmgr).toString();
            applicationIcon[i] = info.loadIcon(pmgr);
        }
    }
}

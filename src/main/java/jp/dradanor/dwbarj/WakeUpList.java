/*
 * Collects up to six recent tasks, resolves each task's base intent to an activity, and keeps the
 * package, activity, label and icon of each one outside this app. Results go into parallel arrays
 * in recent-task order and into registList, which is then sorted by label. registCount gives how
 * many entries were filled. All of the work happens in the constructor.
 */
package jp.dradanor.dwbarj;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * タスクリストをレジスタリングするクラス
 */
public class WakeUpList {
    /**
     * Any task whose resolved activity belongs to this package is left out of the list.
     */
    public static final String MY_PACKAGE = "jp.dradanor.dwbarj";
    
    /**
     * It is an inner, non-static class, so each instance needs an enclosing WakeUpList; one is
     * created for each kept task.
     */
    public class LauncherInfo {
        public String packageName = null;
        public String applicationName = null;

        public String activityName = null;
        public Drawable applicationIcon = null;
    }
    
    public final ArrayList<LauncherInfo> registList = 
        new ArrayList<LauncherInfo>();

    // レジストリ数
    public int registCount = 0;
    /**
     * The arrays are sized to the number of tasks returned. Slots from registCount onward stay
     * null whenever tasks are skipped or fail.
     */
    public String[] packageName = null;
    public String[] activityName = null;
    public String[] applicationName = null;
    public Drawable[] applicationIcon = null;
    /**
     * This is the next free array slot; it advances only for kept tasks, so kept entries stay
     * packed at the front.
     */
    private int count = 0;
    
    public WakeUpList(PackageManager pmgr, Context context) {
        // リストを取得
        ActivityManager activityManager = 
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 6 tasks are returned, and RECENT_WITH_EXCLUDED also includes tasks hidden from
        // the recents list.
        List<ActivityManager.RecentTaskInfo> taskinfos = 
            activityManager.getRecentTasks(6, ActivityManager.RECENT_WITH_EXCLUDED);

        int countList = taskinfos.size();

        // タスク数分レジスタ配列を作成
        packageName = new String[countList];
        activityName = new String[countList];
        applicationName = new String[countList];
        applicationIcon = new Drawable[countList];

        // タスク数分レジスタリングする
        for( int i = 0; i < countList; i++ ){

            // タスクを取得
            ActivityManager.RecentTaskInfo task = taskinfos.get( i );

            // ベースとなるインテントからコンポーネントデータを取得
            Intent baseIntent = task.baseIntent;

            // Any exception, including a null actvInfo when nothing resolves, skips that task
            // without moving count.
            try {
                ActivityInfo actvInfo = 
                    baseIntent.resolveActivityInfo(pmgr, 0);
                LauncherInfo launcherInfo = new LauncherInfo();
                if( ! actvInfo.packageName.equals(MY_PACKAGE) ){
                    launcherInfo.packageName = actvInfo.packageName;
                    launcherInfo.activityName = actvInfo.name;
                    launcherInfo.applicationName = 
                        actvInfo.loadLabel(pmgr).toString();
                    launcherInfo.applicationIcon = actvInfo.loadIcon(pmgr);

                    // The arrays keep task order while registList is sorted afterwards, so index i
                    // in the arrays need not match index i in registList.
                    packageName[count] = launcherInfo.packageName;
                    activityName[count] = launcherInfo.activityName;
                    applicationName[count] = launcherInfo.applicationName;
                    applicationIcon[count] = launcherInfo.applicationIcon;

                    // レジスタ終了
                    registList.add( launcherInfo );
                    count++;
                }
            }catch( Exception e ){
                // 情報をとらない
            }
        }
        // レジスタされたカウンター
        registCount = count;

        // アプリ名でアルファベット順にソート
        Collections.sort( registList, new Comparator<LauncherInfo>() {
            public int compare(LauncherInfo lhs, LauncherInfo rhs) {
                // String.compareTo compares UTF-16 code units and is case-sensitive, so Zoo sorts
                // before apple.
                return lhs.applicationName.compareTo(rhs.applicationName);
            }
        } );
    }
}

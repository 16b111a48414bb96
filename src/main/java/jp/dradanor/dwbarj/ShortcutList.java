/*
 * Lists the activities answering ACTION_CREATE_SHORTCUT, sorted and filtered as ApplicationList
 * does.
 */
package jp.dradanor.dwbarj;

import android.content.Intent;
import android.content.pm.PackageManager;

/*
 * ショートカットを作成できるアクティビティをレジスタリングするクラス
 */
public class ShortcutList extends ApplicationList {

    public ShortcutList(PackageManager pmgr) {
        super(pmgr, new Intent(Intent.ACTION_CREATE_SHORTCUT));
    }
}

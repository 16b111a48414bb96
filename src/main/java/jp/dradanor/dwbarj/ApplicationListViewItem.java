/*
 * One row's icon and label, read by ApplicationListViewAdapter.getView.
 */
package jp.dradanor.dwbarj;

import android.graphics.drawable.Drawable;

/*
 * アプリ一覧の1行
 */
public class ApplicationListViewItem {
    public Drawable image = null;
    public String text = null;
}

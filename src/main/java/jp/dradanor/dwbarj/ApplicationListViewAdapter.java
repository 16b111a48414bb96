/*
 * Turns each ApplicationListViewItem into a row of R.layout.listview, with the icon in item_img
 * and the label in item_text. Rows are added through ArrayAdapter's own add methods and read back
 * by position in getView.
 */
package jp.dradanor.dwbarj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * アプリ一覧のアダプター: 各行は R.layout.listview
 */
public class ApplicationListViewAdapter extends ArrayAdapter<ApplicationListViewItem> {

    public ApplicationListViewAdapter(Context context) {
        super(context, R.layout.listview);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is kept as it is. Only the icon and the text are set below, so anything
        // else changed on a row carries over to whichever item reuses it.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview, parent, false);

        ApplicationListViewItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_img)).setImageDrawable(item.image);
        ((TextView) convertView.findViewById(R.id.item_text)).setText(item.text);
        return convertView;
    }
}

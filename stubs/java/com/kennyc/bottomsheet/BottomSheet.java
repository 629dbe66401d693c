// Stand-in for the unserved com.kennyc bottomsheet library: a dialog at the bottom of the screen
// with a title and the titles of a menu resource's items; picking one reports that MenuItem to
// the listener and closes the sheet.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    public static final int DISMISS_EVENT_MANUAL = 0;
    public static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private int dismissEvent = DISMISS_EVENT_MANUAL;

    private BottomSheet(Context context, int styleRes, String title, final List<MenuItem> items,
                        final BottomSheetListener listener) {
        super(context, styleRes);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setPadding(padding, padding, padding, padding);
            layout.addView(titleView);
        }

        List<CharSequence> titles = new ArrayList<>();
        for (MenuItem item : items)
            titles.add(item.getTitle());
        ListView list = new ListView(getContext());
        // Only each visible item's title is listed, as plain text rows with no icons, unlike the
        // library's sheet, which also shows the menu items' icons.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                if (listener != null)
                    listener.onSheetItemSelected(items.get(position));
                dismiss();
            }
        });
        layout.addView(list);
        setContentView(layout);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null)
                    listener.onSheetShown();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onSheetDismissed(dismissEvent);
            }
        });
    }

    public static class Builder {

        private Context context;
        private int styleRes;
        private int menuRes;
        private String title;
        private BottomSheetListener listener;

        public Builder(Context context, int styleRes) {
            this.context = context;
            this.styleRes = styleRes;
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet create() {
            MenuBuilder menu = new MenuBuilder(context);
            new MenuInflater(context).inflate(menuRes, menu);
            List<MenuItem> items = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible())
                    items.add(menu.getItem(i));
            }
            return new BottomSheet(context, styleRes, title, items, listener);
        }
    }
}

/*
 * Shows the rows of the calls table as a list: a cursor from MySQLiteHelper feeds a
 * SimpleCursorAdapter, which needs the table's _id column and fills the two text views of each
 * row.
 */
package com.sybelix.skwat_2017.stamg;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

public class CreateOrChooseCallActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists the stored call items, name over number, to choose from.
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                new MySQLiteHelper(this).getAllCallItems(), new String[]{"name", "number"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }
}

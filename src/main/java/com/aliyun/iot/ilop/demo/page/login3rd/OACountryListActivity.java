/*
 * Builds each row from two resource arrays read in parallel, so they must share one order, and
 * codes must be at least as long as names. A tap stores the name and code at that position.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.lemeiiot.haiwaiapp.R;

/**
 * Lists the countries with their dialling codes. The pick becomes IoTSmart's country and the
 * screen finishes with RESULT_OK.
 */
public class OACountryListActivity extends ListActivity {

    private String[] names;
    private String[] codes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = getResources().getStringArray(R.array.country_names);
        codes = getResources().getStringArray(R.array.country_codes);
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // For example, names[i] "France" with codes[i] "33" shows "France +33".
            items[i] = names[i] + " +" + codes[i];
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        IoTSmart.Country country = new IoTSmart.Country();
        country.name = names[position];
        // The code is stored without the plus; LoginActivity adds it back for display and sends it
        // bare as locationCode.
        country.code = codes[position];
        IoTSmart.setCountry(country);
        setResult(RESULT_OK);
        finish();
    }
}

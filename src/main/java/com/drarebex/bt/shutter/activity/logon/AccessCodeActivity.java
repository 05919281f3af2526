/*
 * Builds the country list once, sorts it and shows one text row per country. Because the rows are
 * built from the sorted list in order, a clicked position indexes the matching Country.
 */
package com.drarebex.bt.shutter.activity.logon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.country.Country;
import com.drarebex.bt.shutter.country.GetCountryList;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号选择：按首字母排序列出国家，选中后以结果码 1 返回 country 与不带加号的 countryCode
 */
public class AccessCodeActivity extends Activity {

    /**
     * Kept as a field so the click handler can map a row position back to its Country.
     */
    private List<Country> countries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscode);
        countries = new GetCountryList().getCountry(null);
        // Sorts by sort letter and then by name, compared as one joined string, so countries
        // sharing a letter are ordered by name.
        countries.sort((a, b) -> (a.getSortLetters() + a.getCountry()).compareTo(b.getSortLetters() + b.getCountry()));
        List<String> rows = new ArrayList<>();
        for (Country c : countries) {
            // Each row shows letter, name and dialing code, separated by two spaces.
            rows.add(c.getSortLetters() + "  " + c.getCountry() + "  " + c.getCountryCode());
        }
        ListView list = (ListView) findViewById(R.id.lv_country);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Country c = countries.get(position);
            Intent data = new Intent();
            data.putExtra("country", c.getCountry());
            // substring(1) drops the first character, so "+86" becomes "86".
            data.putExtra("countryCode", c.getCountryCode().substring(1));
            // 1 is not RESULT_OK (-1), so a caller has to compare the result code with 1.
            setResult(1, data);
            finish();
        });
    }
}

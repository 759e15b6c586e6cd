package com.valmevia.filemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the matches of the last search, globleVarables.searchArray. Picking one leaves its path in
 * globleVarables.StrPath for ContentFragment.onActivityResult to list.
 */
public class Search extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new ImageAdapter(this, globleVarables.searchArray, false));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				globleVarables.StrPath = globleVarables.searchArray[position];
				finish();
			}
		});
	}
}

/*
 * Forwards the launch: onCreate starts ContentFragment and then finishes itself, so pressing back
 * from ContentFragment does not return to this activity.
 */
package com.valmevia.filemanager;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity: starts ContentFragment and goes away.
 */
public class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ContentFragment.class));
		finish();
	}
}

/*
 * Settings screen whose entries, including the text-size list, come from the preferences XML
 * resource.
 */
package net.ixvevio.cronart;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class CronArtPreferences extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

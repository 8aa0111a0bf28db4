// Stand-in for the China Mobile billing SDK's opening screen (outside SDK): starts the class named by
// the app's g_class_name string, then finishes.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int name = getResources().getIdentifier("g_class_name", "string", getPackageName());
		startActivity(new Intent().setClassName(this, getString(name)));
		finish();
	}
}

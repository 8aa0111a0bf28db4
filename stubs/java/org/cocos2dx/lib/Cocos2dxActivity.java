// Stand-in for Cocos2d-x's Cocos2dxActivity (the engine is not in this repository): a plain
// Activity with no GL view; runOnGLThread runs the runnable at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(final Runnable runnable) {
		// Runs at once; Cocos2d-x queues it to the GL thread.
		runnable.run();
	}
}

// Stand-in for China Unicom's UnicomApplicationWrapper (outside SDK): a plain Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}

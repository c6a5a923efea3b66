package com.selleria;

import android.app.Activity;

// The menu that the splash opens.
public class ActivityMenu extends Activity {
}

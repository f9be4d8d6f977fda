// Stand-in for the maker's more-apps wall (com.torridex.commonlib, a page fed by the maker's
// server, not rebuilt): a plain screen.
package com.torridex.commonlib.ui;

import android.app.Activity;

public class AppWallListActivity extends Activity {
}

// Stand-in for the Lime engine's activity, which hosts the Haxe game: a plain FragmentActivity.
package org.haxe.lime;

import android.support.v4.app.FragmentActivity;

public class GameActivity extends FragmentActivity {
}

// Stand-in for the support library's FragmentActivity (support-fragment's lifecycle dependencies are
// not available here): a plain activity; the callers use only what Activity already has.
package android.support.v4.app;

import android.app.Activity;

/**
 * Lacks the real class's getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}

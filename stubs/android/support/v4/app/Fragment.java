// Stand-in for the Android support library's Fragment (not served by any registry here):
// the framework's android.app.Fragment under the support name.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}

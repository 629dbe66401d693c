// Stand-in for the PreferenceFragment of the unserved android.support.v4.preference package: the
// served com.github.machinarius:preferencefragment:0.1.1 has the same fragment under its own
// package, so this only hands on to it (addPreferencesFromResource and the rest).
package android.support.v4.preference;

public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}

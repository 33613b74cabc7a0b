package cs.rcherz;

import cs.android.CSAndroidApplication;

/**
 * The Application base the app's own Application builds on.
 */
public class RcherzAndroidApplicationBase extends CSAndroidApplication
{
}

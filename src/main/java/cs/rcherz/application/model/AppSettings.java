/*
 * Stores the choice of result entry mode, keyboard or target. A scoring app always uses the
 * keyboard; otherwise the stored value decides, with keyboard as the default.
 */
package cs.rcherz.application.model;

import cs.android.model.CSSettings;
import cs.rcherz.model.main.RcherzModel;

public class AppSettings extends CSSettings
{
    private final static String SETTING_IS_RESULT_KEYBOARD="isScoringKeyboard";
    public boolean isResultKeyboard()
    {
        if(RcherzModel.model().isScoringApp())
            return true;
        return loadBoolean(SETTING_IS_RESULT_KEYBOARD,true);
    }

    public boolean isResultTarget()
    {
        return !isResultKeyboard();
    }
    public void isResultKeyboard(boolean isKeyboard)
    {
        save(SETTING_IS_RESULT_KEYBOARD,isKeyboard);
    }
}

package cs.rcherz;

import android.widget.ListView;

import org.junit.Test;

import cs.rcherz.application.R;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.main.AppMainController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest
{
    @Test
    public void startShowsFindCompetitionWithTheServersCompetitions()
    {
        AppMainController main = startHome();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        ListView list = (ListView) view(R.id.competition_find_list);
        assertTrue(list.getAdapter().getCount() > 0);
        assertTrue(main.drawerLayout().isDrawerOpen(androidx.core.view.GravityCompat.START));
    }
}

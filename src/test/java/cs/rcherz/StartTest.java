package cs.rcherz;

import android.widget.ListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;

import cs.rcherz.application.R;
import cs.rcherz.application.view.competition.find.CompetitionFindController;
import cs.rcherz.application.view.competition.live.LiveCompetitionsController;
import cs.rcherz.application.view.main.AppMainController;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest
{
    @Test
    public void startShowsFindCompetitionWithTheServersCompetitionsAndTheDrawerOpen()
    {
        AppMainController main = startHome();
        assertTrue(main.inView().openedController() instanceof CompetitionFindController);
        assertTrue(((ListView) view(R.id.competition_find_list)).getAdapter().getCount() > 0);
        assertTrue(main.drawerLayout().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void nextStartReopensTheScreenLastOpenedFromTheDrawer()
    {
        startHome();
        view(R.id.home_live_results_button).performClick();
        settle();
        home.pause().stop().destroy();
        AppMainController main = startHome();
        assertTrue(main.inView().openedController() instanceof LiveCompetitionsController);
    }
}

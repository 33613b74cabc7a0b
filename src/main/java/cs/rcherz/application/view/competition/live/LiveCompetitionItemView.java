/*
 * Renders one live competition as a list row: row(LiveCompetition) stores the item and fills the
 * name, icon, country and participant count views of the liveresult_item layout, and row() hands
 * the stored item back so click handlers can reach it.
 */
package cs.rcherz.application.view.competition.live;

import android.view.View;

import cs.android.CSContextInterface;
import cs.android.view.list.CSIRowView;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.LiveCompetition;

public class LiveCompetitionItemView extends CSView<View> implements CSIRowView<LiveCompetition> {

    private LiveCompetition _competition;

    public LiveCompetitionItemView(CSContextInterface context) {
        super(context, layout(R.layout.liveresult_item));
    }

    @Override
    public LiveCompetition row() {
        return _competition;
    }

    @Override
    public void row(LiveCompetition competition) {
        // Kept so row() can return it; the list's click handler reads item.row().id() from it.
        _competition = competition;
        view(R.id.live_results_item_name).text(competition.name());
        view(R.id.live_results_item_image).image(competition.iconUrl());
        view(R.id.live_results_item_place).text(competition.countryName());
        view(R.id.live_results_item_users).text(competition.participantsCount() + " participants");
    }

}

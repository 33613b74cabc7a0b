/*
 * Row view for the competition find list. row(...) keeps the competition and fills in the icon,
 * name, format name, formatted start date and shooting place, and row() returns it so the list's
 * click handler can read its id. Competitions the user already takes part in get a light blue
 * background.
 */
package cs.rcherz.application.view.competition.find;

import cs.android.CSContextInterface;
import cs.android.view.list.CSIRowView;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.participation.CompetitionForFind;

public class CompetitionFindItemView extends CSView implements CSIRowView<CompetitionForFind> {

    private CompetitionForFind _data;

    public CompetitionFindItemView(CSContextInterface context) {
        super(context, layout(R.layout.competition_find_item));
    }

    @Override
    public CompetitionForFind row() {
        return _data;
    }

    @Override
    public void row(CompetitionForFind row) {
        _data = row;
        view(R.id.competitionToParticipateRow_icon).image(row.iconUrl());
        view(R.id.competitionToParticipateRow_name).text(row.name());
        view(R.id.competitionToParticipateRow_format).text(row.formatName());
        view(R.id.competitionToParticipateRow_date).text(AppModel.model().server().formatDate(row.startDate()));
        view(R.id.competitionToParticipateRow_place).text(row.shootingPlace());
        if (row.isParticipated()) backgroundColor(R.color.light_blue);
    }
}

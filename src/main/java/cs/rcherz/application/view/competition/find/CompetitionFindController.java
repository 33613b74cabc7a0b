/*
 * Finds competitions by year, country, organisation, discipline and format and shows them in a
 * list. Tapping a row opens that competition's detail screen. openCompetitionFind loads
 * organisations, disciplines, formats and countries concurrently and opens the screen only once
 * all four succeed. Each filter picker updates its selection and calls reloadData, which loads the
 * list for the current filters with a progress view and stops the pull-to-refresh spinner when the
 * request is done. Two menu items fade the filter panel out and back in.
 */
package cs.rcherz.application.view.competition.find;

import android.text.format.DateFormat;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSResponse;
import cs.android.util.CSDate;
import cs.android.view.CSProgressController;
import cs.android.view.list.CSListController;
import cs.android.viewbase.menu.CSMenuItem;
import cs.java.callback.CSRun;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.application.server.data.participation.CompetitionForFind;
import cs.rcherz.application.view.common.ResultFilterController;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.application.view.results.detail.PickerWidgetController;
import cs.rcherz.data.common.Countries;
import cs.rcherz.data.common.Country;
import cs.rcherz.data.common.Names;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.common.SimpleRowsTextViewController;

import java.util.Calendar;
import java.util.Date;

public class CompetitionFindController extends ResultFilterController {

    /**
     * Each response created by reloadData is handed to this progress view.
     */
    private final CSProgressController _listProgress = new CSProgressController(this, R.layout.progress, R.id.progress_label, R.id.progress_determinate_bar, R.id.progress_indeterminate_bar);
    private final Countries _countries;
    private final CSListController<CompetitionForFind> _list;
    private SimpleRowsTextViewController _formatNames;
    private Country _country;
    private Date _year;
    /**
     * The two menu items swap places: each one hides itself and shows the other, and the show item
     * starts hidden.
     */
    private CSMenuItem _menuHideFilter;
    private CSMenuItem _menuShowFilter;

    public CompetitionFindController(AppMainController parent, Request<Names> organisations, Request<Names> disciplines, Request<Formats> formats, Request<Countries> countries) {
        super(parent, layout(R.layout.competition_find), organisations, disciplines, formats);
        new HomeManagedController(this, parent);
        _countries = countries.data();
        // Rows are CompetitionFindItemView. A click opens the competition by the id of the row
        // that view holds.
        _list = new CSListController<CompetitionForFind>(this, R.id.competition_find_list, viewType -> new CompetitionFindItemView(this))
                .onItemClick((position, itemView) -> response(CompetitionController.showCompetition(inView(),
                        itemView.row().id())));
        _list.emptyView(R.id.competition_find_list_empty).text(R.string.competitions_list_empty);

        _menuHideFilter = menu(R.id.menu_hide_filter).onClick(new CSRun() {
            @Override
            public void run() {
                view(R.id.competition_find_filter).fadeOut();
                _menuHideFilter.hide();
                _menuShowFilter.show();
            }
        });
        _menuShowFilter = menu(R.id.menu_show_filter).onClick(new CSRun() {
            @Override
            public void run() {
                view(R.id.competition_find_filter).fadeIn();
                _menuShowFilter.hide();
                _menuHideFilter.show();
            }
        });
        _menuShowFilter.hide();
    }

    public static CSResponse<?> openCompetitionFind(AppMainController controller) {
        final Request<Names> organisations = AppModel.model().server().results().loadOrganisations();
        final Request<Names> disciplines = AppModel.model().server().results().loadDisciplines();
        // Only the formats request is given expire(720).
        final Request<Formats> formats = AppModel.model().server().results().loadFormats().expire(720);
        final Request<Countries> countries = AppModel.model().server().results().loadCountriesForParticipation();
        return controller.response(new CSConcurrentResponse(organisations, disciplines, formats, countries)).onSuccess(
                () -> controller.open(
                        new CompetitionFindController(controller, organisations, disciplines, formats, countries)
                )
        );
    }

    /**
     * Builds a list of years from 1990 up to toYear, where toYear comes from
     * CSDate.addCalendarField(YEAR, 2), and selects toYear - 2. For example, if toYear is Y, the
     * list runs from 1990 to Y and the default year is Y - 2.
     */
    private void addYears() {
        final CSList<String> years = CSLang.list();
        int toYear = CSDate.addCalendarField(Calendar.YEAR, 2);
        for (int i = 1990; i <= toYear; i++) {
            years.add(CSLang.stringify(i));
        }
        setYear(CSDate.dateFromString("yyyy", "" + (toYear - 2)));

        view(R.id.result_add_competition_date).onClick((clicked) -> {
            // The picker opens on the selected year. newValue is an index into years, which is
            // parsed back into a Date before the list is reloaded.
            new PickerWidgetController(this, years, CSDate.stringFromDate("yyyy", _year), (picker, oldValue, newValue) -> {
                setYear(CSDate.dateFromString("yyyy", years.at(newValue)));
                reloadData();
            }).width(150).show();
        });
    }

    @Override
    protected void reloadData() {
        // The request uses the current year, country, discipline, organisation and format. On
        // success the list is replaced with the returned values, and when the request is done the
        // pull-refresh indicator is turned off.
        _listProgress.setResponse(showFailed(
                AppModel.model().server().competition().loadList(_year, _country, _discipline, _organisation, _format)
        ).onSuccess((data) -> {
            _list.reload(data.values());
        }).onDone(() -> {
            getPull(R.id.competition_find_list_pull).setRefreshing(false);
        }));
    }

    /**
     * Every year change goes through here, which keeps _year and its displayed text in step.
     */
    private void setYear(Date date) {
        _year = date;
        view(R.id.result_add_competition_date_value).text(DateFormat.format("yyyy", _year));
    }

    /**
     * Recomputes the formats allowed by the current organisation and discipline and reloads the
     * picker with "All" as row 0, selected. It then clears the format with setFormat(null) so that
     * the selection matches the "All" row.
     */
    @Override
    protected void filterFormats() {
        _formats.prepareFilteredFormats(_organisation, _discipline);
        _formatNames.load(CSLang.toNames(_formats.filteredFormats()).insert(0, "All"), 0);
        setFormat(null);
    }

    @Override
    protected void onViewShowingFirstTime() {
        super.onViewShowingFirstTime();
        getPull(R.id.competition_find_list_pull).setOnRefreshListener(() -> reloadData());
        addCountries();
        addYears();

        addOrganisations(R.id.result_add_practice_association_value, "LastCompetitionOrganisationIndex");
        addDisciplines(R.id.result_add_practice_discipline_value, "LastCompetitionDisciplineIndex");
        // index 0 is the "All" entry, so formats are shifted by one
        _formatNames = new SimpleRowsTextViewController(this, R.id.result_add_format_value, "Formats", (index) -> {
            setFormat(_formats.filteredFormats().at(index - 1));
            reloadData();
        });

        // Must run after _formatNames is created, because filterFormats loads into that picker.
        filterFormats();

        reloadData();
    }

    private void addCountries() {
        // Restores the last picked country from settings by its index, with -1 when nothing is
        // stored. If no() holds for the result, it falls back to the country whose code matches
        // the device location's country code.
        if (CSLang.no(_country = _countries.countries().at(AppModel.model().settings().integer("lastSelectedCountry", -1)))) {
            _country = _countries.findByCode(AppModel.model().location().countryCode());
        }
        // The picker opens on _country's name. A pick saves the index for the next visit and
        // reloads the list.
        new SimpleRowsTextViewController(this, R.id.result_add_competition_country_value, _countries.getNames(), _country.name(), "Select Country", (index) -> {
            _country = _countries.countries().at(index);
            AppModel.model().settings().save("lastSelectedCountry", index);
            reloadData();
        });
    }

}

/*
 * Base for screens that filter results by organisation, discipline and format. The constructor
 * takes the data that three requests already hold, and subclasses call addOrganisations and
 * addDisciplines to add selectors. Each selector lists "All" followed by the names and restores
 * its last choice from app settings under the given key. When the choice changes, it saves the new
 * index and then calls filterFormats and then reloadData, in that order, so formats are narrowed
 * before data is reloaded.
 */
package cs.rcherz.application.view.common;

import cs.android.viewbase.CSLayoutId;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.formats.Format;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.common.SimpleRowsTextViewController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.toNames;

public abstract class ResultFilterController extends RcherzController {

    private Names _organisations;
    private Names _disciplines;
    protected Formats _formats;

    protected Name _organisation;
    protected Name _discipline;
    protected Format _format;

    /**
     * Stores the data of each of the three requests in fields once, at construction; the selector
     * methods read only those fields.
     */
    public ResultFilterController(RcherzController parent, CSLayoutId layout,
            Request<Names> organisations, Request<Names> disciplines, Request<Formats> formats) {
        super(parent.inView(), layout);
        _organisations = organisations.data();
        _disciplines = disciplines.data();
        _formats = formats.data();
    }

    protected void addDisciplines(int id, String last_index_key) {
        CSList<String> values = list("All");
        values.addAll(toNames(_disciplines));
        int selection = AppModel.model().settings().integer(last_index_key);
        // The saved index counts the leading "All" entry, so the discipline sits at selection - 1;
        // for example, a saved 2 picks the second discipline.
        _discipline = _disciplines.values().at(selection - 1);
        new SimpleRowsTextViewController(this, id, values, selection, "Association", new CSRunWith<Integer>() {

            @Override
            public void run(Integer selection) {
                // Index 0 is "All" and clears the filter to null; any other index maps back past
                // that entry to a discipline.
                _discipline = selection == 0 ? null : _disciplines.values().at(selection - 1);
                AppModel.model().settings().save(last_index_key, selection);
                filterFormats();
                reloadData();
            }
        });
    }

    protected void addOrganisations(int id, String last_index_key) {
        CSList<String> values = list("All");
        values.addAll(toNames(_organisations));
        int selection = AppModel.model().settings().integer(last_index_key);
        // Same shift as for disciplines: the settings index includes "All", so the organisation is
        // read at selection - 1.
        _organisation = _organisations.values().at(selection - 1);
        new SimpleRowsTextViewController(this, id, values, selection, "Association", selected -> {
            _organisation = selected == 0 ? null : _organisations.values().at(selected - 1);
            AppModel.model().settings().save(last_index_key, selected);
            filterFormats();
            reloadData();
        });
    }

    /**
     * Called after either selection changes and before reloadData, with _organisation and
     * _discipline already holding the new choice.
     */
    protected abstract void filterFormats();

    /**
     * Empty by default; it runs after every selection change, right after filterFormats.
     */
    protected void reloadData() {
    }

    protected void setFormat(Format format) {
        _format = format;
    }
}
